/*
 * Callback giving a request's result code, message and one typed result.
 */
package com.android.jsbcmasterapp.listener;

public interface OnHttpRequestListener<T> {
    void onResult(int code, String msg, T data);
}
