package com.android.jsbcmasterapp.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {
    /**
     * Read once at start-up; these are not updated when the screen rotates.
     */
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
        // Must run before any ImageLoader display call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** How the app's images show through ImageLoader: cached in memory and on disk. */
    public static DisplayImageOptions initDisplayImageOptions(Context context) {
        // RGB_565 uses two bytes a pixel with no alpha: a 1000x1000 image takes 2 MB instead of 4
        // MB.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
