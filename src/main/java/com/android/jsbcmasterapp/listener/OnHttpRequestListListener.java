/*
 * Callback giving a request's result code, message and list of items.
 */
package com.android.jsbcmasterapp.listener;

import java.util.ArrayList;

public interface OnHttpRequestListListener<T> {
    void onResult(int code, String msg, ArrayList<T> data);
}
