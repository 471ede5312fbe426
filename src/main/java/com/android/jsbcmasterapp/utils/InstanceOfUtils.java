package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.moduleconfig.MainActivity;

public class InstanceOfUtils {

    /** Whether the context is the main screen. */
    public static boolean isInstanceOfMain(Context context) {
        return context instanceof MainActivity;
    }
}
