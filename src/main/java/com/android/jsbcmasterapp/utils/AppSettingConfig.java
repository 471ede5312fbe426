package com.android.jsbcmasterapp.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.jsbcmasterapp.model.ThemeBean;

/** The app's settings from the start-up configuration and the theme. */
public class AppSettingConfig {
    /**
     * These are filled from the start-up configuration. Until then they hold Java's defaults, 0 or
     * null.
     */
    public static int navUpdateTimestamp;
    public static int isNavUpdated;
    public static int navType;
    public static String inviteCodeUrl;
    public static String aboutUsUrl;
    public static int isScore;
    public static int isShowReadCount;
    public static int isShowPublishTime;
    public static String weather;
    public static String themeUrl;
    public static String duibaUrl;
    public static String duibaSignUrl;
    public static int realname;
    /** 1 puts a single thumbnail on the left of an item, otherwise on the right. */
    public static int imagePos;
    public static ThemeBean theme;
    /** The app's id, given to web pages with the user's details. */
    public static String appID = "com.android.jsbcmasterapp";
    /** The bottom bar's colour and the tab titles' colour; empty leaves the layout's. The theme's own colours win. */
    public static String bottomColor = "#FFFFFF";
    public static String tabTextColor = "#666666";
    /** The selected tab title's colour when the theme gives none. */
    private static final String S_TAB_TEXT_COLOR = "#D81E06";

    /**
     * Uses the theme's bottom colour when the theme gives a non-empty one, otherwise bottomColor.
     */
    public static int getBottomColor() {
        return color(theme == null ? null : theme.bottomColor, bottomColor);
    }

    /** The theme's bottom bar background image address, or null. */
    public static String getBottomBarBg() {
        return theme == null ? null : theme.bottomBarBg;
    }

    public static int getTabTextColor() {
        return color(theme == null ? null : theme.tabTextColor, tabTextColor);
    }

    /** The selected tab title's colour. */
    public static int getsTabTextColor() {
        return color(theme == null ? null : theme.sTabTextColor, S_TAB_TEXT_COLOR);
    }

    /**
     * parseColor reads #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything else.
     * For example, "#D81E06" gives the opaque colour 0xFFD81E06.
     */
    private static int color(String themed, String own) {
        return Color.parseColor(TextUtils.isEmpty(themed) ? own : themed);
    }
}
