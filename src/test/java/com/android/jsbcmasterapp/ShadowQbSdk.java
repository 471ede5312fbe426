package com.android.jsbcmasterapp;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no X5 core to give the app, and the X5 start-up would try to download one on
 * threads that outlive a test: here it does nothing (X5 web views fall back to the system's).
 */
@Implements(QbSdk.class)
public class ShadowQbSdk {
    /**
     * The callback is never called, so nothing waiting on X5 set-up hears that it finished.
     */
    @Implementation
    public static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
    }
}
