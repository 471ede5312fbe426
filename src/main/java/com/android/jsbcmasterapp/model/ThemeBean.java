package com.android.jsbcmasterapp.model;

import java.util.List;

/** The app's theme: the tab icons, selected and not, and the bottom bar's colours and background image. */
public class ThemeBean {
    public List<String> selectArray;
    public List<String> unselectArray;
    public String bottomColor, tabTextColor, sTabTextColor, bottomBarBg;
}
