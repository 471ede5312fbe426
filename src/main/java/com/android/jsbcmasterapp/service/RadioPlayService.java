/*
 * A bound service that owns one MediaPlayer and plays audio addresses through it; clients get the
 * service object from LocalBinder and call play, pausePlay, isPlaying and exit. Starting it also
 * puts it in the foreground with a low-importance notification on Android 8 and later. Each play
 * releases the previous player before preparing a new one asynchronously, and playback starts by
 * itself once preparation completes. exit releases the player, removes the notification and stops
 * the service.
 */
package com.android.jsbcmasterapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.android.jsbcmasterapp.R;

/** The audio playback service: started in the foreground and bound by the application. */
public class RadioPlayService extends Service {
    private static final String CHANNEL_ID = "radio_play";
    private static final int NOTIFICATION_ID = 1;
    private final IBinder binder = new LocalBinder();
    private Context context;
    private MediaPlayer mediaPlayer;

    public class LocalBinder extends Binder {
        public RadioPlayService getService() {
            return RadioPlayService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below Android 8, no channel or notification is created, so the service is not made
        // foreground there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does no harm, so repeated starts can run
            // this again.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Plays an audio address, replacing what played before. */
    public void play(String url) {
        stopPlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Playback begins only when asynchronous preparation finishes; if play is called again
            // before then, the old player is released and never starts.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad address or a failed setup releases the half-built player and leaves
            // mediaPlayer null, so isPlaying reports false.
            stopPlayer();
        }
    }

    public boolean isPlaying() {
        // False both when nothing is loaded and while a player is still preparing.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pausePlay() {
        // When idle or still preparing, this does nothing.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void exit() {
        stopPlayer();
        stopForeground(true);
        stopSelf();
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }
}
