package com.android.jsbcmasterapp.model;

import java.util.List;

/** The app's theme: the tab icons, selected and not. */
public class ThemeBean {
    public List<String> selectArray;
    public List<String> unselectArray;
}
