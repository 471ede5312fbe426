package com.android.jsbcmasterapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.jsbcmasterapp.user.activity.LoginActivity;

/**
 * Permission groups and sign-in checks.
 */
public class Configs {
    public static final String[] PERMESSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMESSION_CAMERA = {Manifest.permission.CAMERA};

    /** True when a user id is saved; a plain check that starts nothing. */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(Utils.obtainData(context, "uid", ""));
    }

    /**
     * True when a user id is saved. Otherwise starts the sign-in screen, for a result with the
     * request code when one (not negative) is given and the context is an activity, and gives false.
     */
    public static boolean isLogin(Context context, int requestCode) {
        if (!TextUtils.isEmpty(Utils.obtainData(context, "uid", ""))) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // startActivityForResult needs an activity. With a negative code, or a context that is not
        // an activity, the screen starts without a result.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }
}
