package com.android.jsbcmasterapp;

import android.os.Looper;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.utils.Urls;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port, points Urls at it, and waits for answers. */
public class StandIn {
    public static BackendServer start() throws Exception {
        // Port 0 lets the system choose a free port, so runs do not clash.
        BackendServer server = BackendServer.start(0);
        Urls.HOST = server.url();
        Urls.GOV_PAY = server.url() + "encrypt/save";
        // Emptied so initUrls starts from the new HOST, not a previous server's entries.
        Urls.serverMap.clear();
        Urls.initUrls();
        // Qiniu uploads go to the stand-in too, through a manager built with these settings.
        Urls.QINIU_UP_HOST = "127.0.0.1:" + server.port();
        Urls.QINIU_HTTPS = false;
        // Dropped so the next upload builds a manager with the settings above.
        MyApplication.uploadManager = null;
        return server;
    }

    /** Runs the main looper until the reference is set (network answers arrive on other threads). */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        await(() -> ref.get() != null);
        // One more pass, so work posted after the value was set has run before it is read.
        ShadowLooper.idleMainLooper();
        return ref.get();
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep give the ten seconds; idle time adds to that.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so a condition met on the last round still counts; false means time
        // ran out.
        return done.getAsBoolean();
    }
}
