package com.android.jsbcmasterapp.model;

import java.io.Serializable;
import java.util.List;

/** A module of the app, or a bottom tab that shows one. */
public class ModuleBean implements Serializable {
    public String title;
    public String moduleName;
    public int nodeType;
    public int defaultSelect;
    public String style;
    public String vcClassName;
    public ExtendBean extend;
    public List<ModuleBean> tabs;

    public String getStyle() {
        return style;
    }
}
