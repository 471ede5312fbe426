/* Stand-in for ijkplayer's IMediaPlayer (not served): only the completion listener the app uses. */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
