package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Uses the application context, so the toast can outlive the activity that asked for it.
     */
    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** The same short toast, under the name the dialogs use. */
    public static void showToast(Context context, String msg) {
        showShort(context, msg);
    }
}
