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
    /** The tab's icon name (its bundled icons are select_NAME and unselect_NAME). */
    public String tabIcon;
    public ExtendBean extend;
    /**
     * Child tabs are ModuleBeans too; everything they hold must stay Serializable.
     */
    public List<ModuleBean> tabs;

    public String getStyle() {
        return style;
    }

    /** The tab's icon name; the module's name when the tab gives none (the server's tabs don't). */
    public String getTabIcon() {
        return tabIcon != null ? tabIcon : moduleName;
    }
}
