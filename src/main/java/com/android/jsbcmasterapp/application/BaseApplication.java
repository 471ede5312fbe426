package com.android.jsbcmasterapp.application;

import android.app.Application;
import android.util.DisplayMetrics;

public class BaseApplication extends Application {
    public static int width, height;
    public static float screenDensity;
    /** The server's clock less the device's, in milliseconds, from the start-up configuration. */
    public static long serverTimeDiff;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        screenDensity = metrics.density;
    }
}
