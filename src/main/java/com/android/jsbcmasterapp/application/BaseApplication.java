package com.android.jsbcmasterapp.application;

import android.app.Application;
import android.util.DisplayMetrics;

public class BaseApplication extends Application {
    public static int width, height;
    public static float screenDensity;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        screenDensity = metrics.density;
    }
}
