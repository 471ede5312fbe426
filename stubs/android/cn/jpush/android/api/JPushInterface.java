/*
 * Stand-in for JPush's API (JPush is not served by any registry here): local notifications are shown
 * through the NotificationManager at their broadcast time, on the main looper.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final String CHANNEL_ID = "jpush_local";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<Long, Runnable> pending = new HashMap<>();

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        final long id = notification.getNotificationId();
        removeLocalNotification(app, id);
        Runnable show = () -> {
            synchronized (pending) {
                pending.remove(id);
            }
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(app, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(app);
            }
            // Only the title and content reach the notification in this stub; the builder id and
            // extras set on the JPushLocalNotification are not used, unlike JPush, where the
            // builder id picks a notification builder that the app registered.
            builder.setContentTitle(notification.getTitle())
                    .setContentText(notification.getContent())
                    .setSmallIcon(android.R.drawable.ic_dialog_info);
            manager.notify((int) id, builder.build());
        };
        synchronized (pending) {
            pending.put(id, show);
        }
        long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        handler.postAtTime(show, show, SystemClock.uptimeMillis() + delay);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Runnable show;
        synchronized (pending) {
            show = pending.remove(notificationId);
        }
        if (show != null) {
            handler.removeCallbacks(show);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) notificationId);
    }
}
