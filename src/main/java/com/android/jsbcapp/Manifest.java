/*
 * Exposes the app's two custom permission names as string constants inside a nested permission
 * class.
 */
package com.android.jsbcapp;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "hanjiang.app.jsbc.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "hanjiang.app.jsbc.permission.MIPUSH_RECEIVE";
    }
}
