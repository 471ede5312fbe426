/*
 * Checks MyApplication under Robolectric, reading the application that Robolectric has already
 * created and started for each test. On startup it expects a database on disk, the radio play
 * service started and then bound, a Weex module registered, and version and screen values
 * recorded. Local pushes, given as a millisecond time or as a Date, are expected to post on the
 * main looper only when their time comes, and cancelLocalPush is expected to withdraw them.
 * checkPermession is expected to ask for storage access with request code 101 while that access is
 * denied.
 */
package com.android.jsbcmasterapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.jsbcmasterapp.activity.JSBCUniPluginModule;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void appStarts() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("name").exists());
        // getNextStartedService takes the first service intent the app started during its start,
        // and that intent must name RadioPlayService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RadioPlayService.class.getName(), started.getComponent().getClassName());
        // The host's part: Robolectric hands the app's bound connection the service's own binder.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(started.getComponent(),
                Robolectric.setupService(RadioPlayService.class).onBind(started));
        // playService is expected to be filled from the binder that is handed to the app's
        // connection just above.
        assertNotNull(app.playService);
        assertEquals(JSBCUniPluginModule.class, WXSDKEngine.getModule("JSBCUniPluginModule"));
        assertEquals("1.0.0", MyApplication.currentVersion);
        // width and screenDensity are static fields of BaseApplication, so any positive value
        // shows that they were measured during start.
        assertTrue(BaseApplication.width > 0 && BaseApplication.screenDensity > 0);
    }

    @Test
    public void localPushPostsAtItsTimeAndCancels() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Times are relative to the wall clock: push 7 is due in 60 s and push 8 in 120 s.
        long now = System.currentTimeMillis();
        MyApplication.setLocalPush(app, "title", "content", "", 7, now + 60_000);
        MyApplication.setLocalPush(app, "title2", "content2", "", 8, new Date(now + 120_000));
        // After 30 s neither push is due, so the shadow manager holds nothing; 40 s more brings
        // the clock to 70 s, which is past push 7's 60 s but short of push 8's 120 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, shadowOf(manager).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertNotNull(shadowOf(manager).getNotification(7));
        // Push 8 is cancelled before it fires and push 7 after it has posted; idling five more
        // minutes then shows that 8 never posts and 7 is gone.
        MyApplication.cancelLocalPush(app, 8);
        MyApplication.cancelLocalPush(app, 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void checkPermessionAsksWhenDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowApplication shadowApp = shadowOf((Application) RuntimeEnvironment.getApplication());
        shadowApp.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // While the permission is denied the call returns false and records a request with code
        // 101; once the permission is granted it returns true.
        assertFalse(MyApplication.checkPermession(activity));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(MyApplication.checkPermession(activity));
    }
}
