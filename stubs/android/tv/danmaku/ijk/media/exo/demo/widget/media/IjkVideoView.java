/*
 * Stand-in for ijkplayer's IjkVideoView (ijkplayer is not served): android.widget.VideoView, which
 * already has the calls the app makes (setVideoPath, start, pause, seekTo, isPlaying,
 * getCurrentPosition, getDuration, stopPlayback), plus ijkplayer's completion listener.
 */
package tv.danmaku.ijk.media.exo.demo.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // ijkplayer passes its player to the listener; this stub passes null.
                listener.onCompletion(null);
            }
        });
    }
}
