package com.android.jsbcmasterapp.utils;

public class ShareUtils {
    /** The share address and image used when a share gives none; set by the start-up configuration. */
    public static String DEFAULT_SHARE_URL;
    public static String DEFAULT_SHARE_IMG;
}
