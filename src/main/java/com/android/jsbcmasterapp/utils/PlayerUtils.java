package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The app's one audio player (voice clips of web pages); a tab switch releases it. */
public class PlayerUtils {
    private static final PlayerUtils INSTANCE = new PlayerUtils();
    /** The address playing now; null once released. */
    public String url;
    private MediaPlayer player;
    /**
     * Set once and kept across plays. release does not clear it.
     */
    private IMediaPlayer.OnCompletionListener completionListener;

    public static PlayerUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the address (a URL or a file path) from position ms, in place of what played before.
     * view is where a video would show: audio needs none.
     */
    public void playVideo(Context context, View view, String url, final int position) {
        // Releasing first means only one MediaPlayer exists at a time, and the old one's listeners
        // go with it.
        release();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A position of 0 or below plays from the start.
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This player is no ijk player: the listener gets null.
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
            }
        });
        try {
            // setDataSource can throw IOException or IllegalArgumentException. The error is only
            // logged, and url keeps the address.
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void pausePlay(Context context) {
        // Pausing keeps both the player and url, so a later call can go on from here.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlay(Context context) {
        release();
    }

    /** Stops and frees the player. */
    public void release() {
        // A second call only clears url, since the player is already null.
        if (player != null) {
            player.release();
            player = null;
        }
        url = null;
    }
}
