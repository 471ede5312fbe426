/*
 * Builds an OkHttp GET for the URL, runs it asynchronously on a shared client, and streams the
 * response body into a file under the context's files directory named after the URL's last path
 * segment. Each chunk written produces an in-progress callback, and the end of the stream produces
 * one last callback with complete set to true. Every callback is posted through a main-looper
 * Handler, so the listener runs on the UI thread. A malformed URL, a network failure, or an
 * unsuccessful or bodiless response ends without any callback.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into the app's files folder, reporting progress and then completion. */
public class DownloadApiRequest {
    /**
     * Static, so every instance shares one client with its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so post() delivers listener calls on the UI thread whichever
     * thread OkHttp calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnDownWgtloadListener {
        void onDownload(boolean complete, long current, long total, @NotNull String path, @NotNull String fileName);
    }

    public void downloadWgt(Context context, String url, final OnDownWgtloadListener listener) {
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no path segment gives a file called "download". FileOutputStream truncates,
        // so a later download with the same name replaces the earlier file.
        final String fileName = name == null ? "download" : name;
        final File file = new File(context.getFilesDir(), fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // Builder.url throws IllegalArgumentException for a string it cannot parse as an http
            // or https URL; the listener is never called then.
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                // contentLength is -1 when the server sends no length, and it is passed on
                // unchanged as total.
                final long total = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Each chunk is at most 8192 bytes. For a 20000-byte body read in full chunks,
                    // the listener sees 8192, 16384 and 20000, then the complete call.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                        post(listener, false, current, total, file.getPath(), fileName);
                    }
                }
                // Runs only after try-with-resources has closed both streams, so the file is fully
                // written when complete=true arrives.
                post(listener, true, current, total, file.getPath(), fileName);
            }
        });
    }

    /**
     * The values are final so the anonymous Runnable can capture them; each posted call carries
     * the count as it was at that moment.
     */
    private void post(final OnDownWgtloadListener listener, final boolean complete, final long current,
                      final long total, final String path, final String fileName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownload(complete, current, total, path, fileName);
            }
        });
    }
}
