package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.moduleconfig.MainActivity;

/**
 * Type checks on a context, kept in one place.
 */
public class InstanceOfUtils {
    /** True when the context is the main screen, i.e. a page shown inside a tab. */
    public static boolean isInstanceOfMain(Context context) {
        return context instanceof MainActivity;
    }
}
