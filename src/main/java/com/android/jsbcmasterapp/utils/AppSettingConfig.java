package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.ThemeBean;

/** The app's settings from the start-up configuration and the theme. */
public class AppSettingConfig {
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
}
