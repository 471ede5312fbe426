package com.android.jsbcmasterapp.utils;

/** Told when the soft keyboard shows (true, with its height in pixels) or hides (false). */
public interface OnKeyboardStateChangeListener {
    /**
     * keyboardHeight is 0 when hidden. Calls come only when the state changes.
     */
    void onKeyboardStateChange(boolean showOrHide, int keyboardHeight);
}
