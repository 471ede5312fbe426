/*
 * Keeps one TextToSpeech engine, created on the first speak, and speaks the current text from a
 * saved offset. Every start or cancel of speech bumps the utterance counter. report drops each
 * engine callback whose id is no longer current, so callbacks from a halted utterance never reach
 * the listener. onRangeStart keeps offset at the word being spoken, which lets resume continue
 * mid-text.
 */
package com.android.jsbcmasterapp.utils.bdsynth;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.android.jsbcmasterapp.application.MyApplication;

import java.util.Locale;

/** Reads text aloud with the system's TextToSpeech; statuses reach the listener on the main thread. */
public class BDSynthUtils {

    public interface OnBDSynthListener {
        /** 0 speech started, 1 done, -1 error. */
        void onBDSynth(int status);
    }

    private static BDSynthUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean ready, paused;
    private String text;
    private int base, offset; // where the current utterance starts in text, and how far it has been read
    private int utterance; // id of the utterance whose statuses count
    private OnBDSynthListener listener;

    public static synchronized BDSynthUtils getInstance() {
        if (instance == null) instance = new BDSynthUtils();
        return instance;
    }

    public synchronized void speak(String text, OnBDSynthListener listener) {
        this.text = text;
        this.listener = listener;
        base = offset = 0;
        paused = false;
        if (tts == null) {
            // The engine starts asynchronously; until onReady the text is only stored, and onReady
            // speaks it unless it was paused or stopped meanwhile.
            tts = new TextToSpeech(MyApplication.instance, status -> onReady(status == TextToSpeech.SUCCESS));
        } else if (ready) {
            say();
        }
    }

    private synchronized void onReady(boolean ok) {
        ready = ok;
        if (ok) {
            tts.setLanguage(Locale.CHINA);
            tts.setOnUtteranceProgressListener(progress);
            if (text != null && !paused) say();
        } else {
            tts.shutdown();
            // Dropping the failed engine makes the next speak create a new one.
            tts = null;
            report(String.valueOf(utterance), -1);
        }
    }

    private void say() {
        utterance++;
        // Range positions are relative to the spoken substring, so base maps them back: resuming
        // at offset 30, a range start of 10 sets offset 40.
        base = offset;
        if (tts.speak(text.substring(offset), TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utterance)) != TextToSpeech.SUCCESS)
            report(String.valueOf(utterance), -1);
    }

    public synchronized void pause() {
        if (text == null || paused) return;
        paused = true;
        // The new id stops the halted utterance's callbacks from counting.
        utterance++;
        if (ready) tts.stop();
    }

    public synchronized void resume() {
        if (text == null || !paused) return;
        paused = false;
        if (ready) say();
    }

    public synchronized void stop() {
        text = null;
        // The engine is kept for a later speak; only the text and listener are dropped.
        listener = null;
        utterance++;
        if (ready) tts.stop();
    }

    private void report(final String id, final int status) {
        handler.post(() -> {
            OnBDSynthListener l;
            synchronized (BDSynthUtils.this) {
                // Checked on the main thread at delivery, so statuses posted before a pause, stop
                // or new speak are dropped.
                if (!id.equals(String.valueOf(utterance)) || listener == null) return;
                l = listener;
            }
            // The listener runs without the lock held.
            l.onBDSynth(status);
        });
    }

    private final UtteranceProgressListener progress = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            report(utteranceId, 0);
        }

        @Override
        public void onDone(String utteranceId) {
            report(utteranceId, 1);
        }

        @Override
        public void onError(String utteranceId) {
            report(utteranceId, -1);
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            synchronized (BDSynthUtils.this) {
                if (utteranceId.equals(String.valueOf(utterance))) offset = base + start;
            }
        }
    };
}
