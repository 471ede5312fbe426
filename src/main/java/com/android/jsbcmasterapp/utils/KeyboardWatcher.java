package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's soft keyboard: after each layout of the view, the part of the screen below
 * the visible frame is the keyboard; more than a quarter of the screen counts as shown. The
 * listener hears only changes (the keyboard starts hidden).
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View view;
    private OnKeyboardStateChangeListener listener;
    private boolean shown;

    /**
     * Returns a new watcher on each call, not a shared one.
     */
    public static KeyboardWatcher get() {
        return new KeyboardWatcher();
    }

    public KeyboardWatcher init(Context context, View view, OnKeyboardStateChangeListener listener) {
        this.view = view;
        this.listener = listener;
        // Nothing is reported until the next layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int screenHeight = view.getRootView().getHeight();
        // Example: with a 2000 px root and a visible frame ending at 1200, the keyboard is 800 px.
        // That is above 500, so it counts as shown.
        int keyboardHeight = screenHeight - frame.bottom;
        boolean nowShown = keyboardHeight > screenHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            // listener must be set by init. The height passed is 0 when the keyboard hides.
            listener.onKeyboardStateChange(nowShown, nowShown ? keyboardHeight : 0);
        }
    }
}
