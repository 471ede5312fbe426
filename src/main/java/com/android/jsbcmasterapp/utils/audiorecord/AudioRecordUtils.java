/*
 * Runs one recording at a time. startReconrd creates a cache file and a RecorderThread and arms a
 * main-thread timer. finishRecord, called by the user or by that timer, stops the thread, waits
 * for it to finish the file, then reports the length and path to the listener. The thread field
 * doubles as the "recording in progress" flag.
 */
package com.android.jsbcmasterapp.utils.audiorecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/** Records the microphone into a WAV file in the app's cache, at most maxSeconds long. */
public class AudioRecordUtils {

    public interface AudioFinishRecorderListener {
        /** time: the recording ended because its time was up. */
        void onFinished(float seconds, String filePath, boolean time);
    }

    private final Context context;
    private final int maxSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioFinishRecorderListener listener;
    private RecorderThread thread;
    private String filePath;
    private long startTime;
    private final Runnable timeUp = () -> finishRecord(true);

    public AudioRecordUtils(Context context, int maxSeconds) {
        this.context = context;
        this.maxSeconds = maxSeconds;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    public synchronized void startReconrd() {
        // A second start while recording is ignored.
        if (thread != null) return;
        File file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
        filePath = file.getAbsolutePath();
        startTime = SystemClock.elapsedRealtime();
        thread = new RecorderThread(file);
        thread.start();
        handler.postDelayed(timeUp, maxSeconds * 1000L);
    }

    /** Ends the recording and reports it; time: ended because its time was up. */
    public synchronized void finishRecord(boolean time) {
        // Returns without reporting when nothing is recording, for example when the user stops
        // after the timer already has.
        if (thread == null) return;
        handler.removeCallbacks(timeUp);
        thread.stopRecord();
        try {
            // Waits so the WAV header is written before the listener gets the path; the caller
            // blocks until the recorder's current read returns.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        // Capped so a late timer still reports at most maxSeconds: 60.3 s measured with maxSeconds
        // 60 gives 60.
        float seconds = Math.min(maxSeconds, (SystemClock.elapsedRealtime() - startTime) / 1000f);
        if (listener != null) listener.onFinished(seconds, filePath, time);
    }
}
