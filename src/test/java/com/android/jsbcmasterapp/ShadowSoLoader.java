package com.android.jsbcmasterapp;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric gives the app no native library folder: SoLoader's set-up does nothing here. */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    /**
     * The body is empty: the flags are ignored and no library path is prepared.
     */
    @Implementation
    public static void init(Context context, int flags) {
    }
}
