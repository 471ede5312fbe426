package com.android.jsbcmasterapp.utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second tap coming within MIN_CLICK_DELAY_TIME of the last one it took. */
public abstract class NoDoubleListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one delay in the past lets the first tap through, even right after boot when
     * elapsedRealtime is small.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored taps do not move lastClickTime, so steady tapping still gets one tap through per
        // second.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
