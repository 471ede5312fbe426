package com.android.jsbcmasterapp.utils;

import android.webkit.JavascriptInterface;

import com.android.jsbcmasterapp.activity.common.WebJsAssist;

import java.lang.reflect.Method;

/** What the app's bridge offers the web page. */
public class JSsdkConfig {

    /** True when the bridge has a method of that name for the page. */
    public static boolean canIUse(String schema) {
        // getMethods lists only public methods, inherited ones included. A method must also carry
        // @JavascriptInterface to be reachable from the page.
        for (Method method : WebJsAssist.class.getMethods()) {
            if (method.getName().equals(schema) && method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }
}
