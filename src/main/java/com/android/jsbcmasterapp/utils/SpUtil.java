/*
 * Gives one shared handle on the "jsbc_sp" preferences file and reads integers from it.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        // Takes the application context, so the single instance never holds on to an Activity
        // passed in.
        sp = context.getApplicationContext().getSharedPreferences("jsbc_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public int getIntegerValue(String key) {
        // Gives 0 when the key is missing.
        return sp.getInt(key, 0);
    }
}
