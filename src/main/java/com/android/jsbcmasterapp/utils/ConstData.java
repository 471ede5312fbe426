package com.android.jsbcmasterapp.utils;

/**
 * Constants shared with the web pages the app shows.
 */
public class ConstData {
    /** The web pages' host; the start-up configuration's "javascript" domain replaces it. */
    public static String WEB_HOST = Urls.HOST;
    /** The name the web page reaches the app's bridge (WebJsAssist) under. */
    public static final String WEB_JS = "jsbcJSSDK";
}
