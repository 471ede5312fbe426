/*
 * Sends GET, JSON POST and multipart upload requests through one shared OkHttpClient. Each public
 * call builds a request and hands it to enqueue, which adds the uid header when asked and runs the
 * call asynchronously. deliver then posts the outcome to the main thread. onSuccess gets 2xx
 * responses with their body. onFailure gets other HTTP codes with their body, or -1 with an
 * exception message when the request could not be built or the network call failed.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.jsbcmasterapp.application.MyApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls, over OkHttp. Results arrive on the main thread. A call made "with the user"
 * sends the signed-in user's id (saved as "uid") in the uid header; only the calls that pass false
 * (public column content) leave it out.
 */
public class ApiRequest {
    private static final ApiRequest INSTANCE = new ApiRequest();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call, so connections are pooled. A connect over 15 s or a read
     * stalled over 30 s ends in onFailure with -1.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnResponeListener {
        void onSuccess(int code, String msg);

        void onFailure(int onErrorType, String msg);
    }

    public static ApiRequest getInstace() {
        return INSTANCE;
    }

    public void getCall(Context context, String url, OnResponeListener listener) {
        // Sends the user's id by default.
        getCall(context, url, true, listener);
    }

    public void getCall(Context context, String url, boolean withUser, OnResponeListener listener) {
        Request.Builder builder = new Request.Builder().url(url).get();
        enqueue(builder, withUser, listener);
    }

    public void postJsonCall(Context context, String url, JSONObject object, boolean withUser,
                             OnResponeListener listener) {
        // A null object is sent as an empty JSON object.
        String body = object == null ? "{}" : object.toString();
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, body));
        enqueue(builder, withUser, listener);
    }

    public void upload(String url, File file, OnResponeListener listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Uploads always carry the uid; the file goes in the form field "file".
        enqueue(new Request.Builder().url(url).post(body), true, listener);
    }

    private void enqueue(Request.Builder builder, boolean withUser, final OnResponeListener listener) {
        if (withUser) {
            String uid = MyApplication.getUid("");
            // With no signed-in user (empty uid), the request goes without the header rather than
            // with an empty value.
            if (uid != null && !uid.isEmpty()) {
                builder.header("uid", uid);
            }
        }
        Request request;
        try {
            request = builder.build();
        } catch (IllegalArgumentException e) {
            deliver(listener, false, -1, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, false, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here on OkHttp's worker thread, because string() does I/O; it also closes
                // the body.
                String body = response.body() == null ? "" : response.body().string();
                deliver(listener, response.isSuccessful(), response.code(), body);
            }
        });
    }

    private void deliver(final OnResponeListener listener, final boolean ok, final int code, final String msg) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(code, msg);
                } else {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
