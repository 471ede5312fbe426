package com.android.jsbcmasterapp.utils;

public class ConstData {
    /** The web pages' host; the start-up configuration's "javascript" domain replaces it. */
    public static String WEB_HOST = Urls.HOST;
}
