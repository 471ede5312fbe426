package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.utils.Utils;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The controls laid over a video: play/pause, progress, full screen, lock and the block label. A tap on
 * the video shows or hides them. For a live stream on the TV page the progress covers the day (seconds
 * since midnight) and a drag gives the time to play from; for a replay it is the position in ms.
 */
public class VideoViewController extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The format of delay and of the time a live drag passes on.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Set by the TV page: a live stream shows the day's progress and can be moved back in it. */
    public boolean watch_tv_flag;
    public boolean isFullScreen;
    /** The time a live stream was moved back to ("yyyy-MM-dd HH:mm:ss"), null while it is live. */
    public String delay;
    /** The progress after and before the last drag. */
    public int newProgress, oldProgress;
    public OnCompleteListener completeListener;
    public OnVideoClickListener onVideoClickListener;
    public OnDragScreenChangeProgressListener dragScreenChangeProgressListener;
    public OnScreenChangeListener screenChangeListener;
    public OnLockClickListener onLockClickListener;
    public ShowHideListnener showHideListnener;
    private ViewGroup container;
    private IjkVideoView videoView;
    private boolean isLive, isLocked, isBlocked, dragging;
    /**
     * When play(url) last ran. While delay is set, the time since then is how far the moved-back
     * stream has played.
     */
    private long playedAt;
    private final View controls, tv_block;
    private final ImageView iv_play, iv_full, iv_lock;
    private final SeekBar seekBar;
    /**
     * Refreshes the progress once a second while attached.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public interface OnCompleteListener {
        void onCompletion();
    }

    public interface OnVideoClickListener {
        void onVideClick(boolean isFullScreen, boolean isLoked);
    }

    public interface OnDragScreenChangeProgressListener {
        /** delay: the time to play from for a live stream, the position in ms for a replay. */
        void onDragScreenChangeProgress(String delay);
    }

    public interface OnScreenChangeListener {
        void onScreenChange(boolean isFullScreen);
    }

    public interface OnLockClickListener {
        void onLockClick(boolean isLocked);
    }

    public interface ShowHideListnener {
        void showhide();
    }

    public VideoViewController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this, true);
        controls = findViewById(R.id.ll_controls);
        tv_block = findViewById(R.id.tv_block);
        iv_play = findViewById(R.id.iv_play);
        iv_full = findViewById(R.id.iv_full);
        iv_lock = findViewById(R.id.iv_lock);
        seekBar = findViewById(R.id.seek_bar);
        setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_full.setOnClickListener(this);
        iv_lock.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        changePlayImage(true);
    }

    /** The video's container (sized by getScreenSize) and the video view these controls drive. */
    public void setSurface_view(ViewGroup container, IjkVideoView videoView) {
        this.container = container;
        this.videoView = videoView;
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                changePlayImage(true);
                if (completeListener != null) {
                    completeListener.onCompletion();
                }
            }
        });
    }

    public void isLivePlay(boolean isLive) {
        this.isLive = isLive;
        // isLivePlay reads watch_tv_flag, so the flag must be set first. INVISIBLE keeps the bar's
        // space in the layout.
        seekBar.setVisibility(!isLive || watch_tv_flag ? VISIBLE : INVISIBLE);
        // A live stream counts the 86400 seconds of a day. A replay stays at 0 until
        // updateProgress sets the duration.
        seekBar.setMax(isLive ? 24 * 3600 : 0);
    }

    public void play(String url) {
        videoView.setVideoPath(url);
        // Reset on every play, so a moved-back stream counts its time from here.
        playedAt = System.currentTimeMillis();
        start();
    }

    public void start() {
        videoView.start();
        changePlayImage(false);
    }

    public void pause() {
        videoView.pause();
        changePlayImage(true);
    }

    /** Plays on from the position in ms. */
    public void restart(int position) {
        // Seeks before starting, so playback begins at the new position.
        videoView.seekTo(position);
        start();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    /** Stops the current programme before another is played. */
    public void resetPlayer() {
        videoView.stopPlayback();
        seekBar.setProgress(0);
    }

    /** Stops the live stream before it is played again from another time. */
    public void resetLivePlayer() {
        videoView.stopPlayback();
    }

    /** Seeks a replay to the dragged position. */
    public void setSeekTo() {
        videoView.seekTo(newProgress);
        start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Shows the play image (true) or the pause image. */
    public void changePlayImage(boolean showPlay) {
        iv_play.setImageResource(showPlay ? R.drawable.video_play : R.drawable.video_pause);
    }

    /** Shows the block label (and keeps play from starting) while the time is blocked. */
    public void setblockTime(boolean blocked) {
        // Only the play button checks this. Direct calls to start or play still play.
        isBlocked = blocked;
        tv_block.setVisibility(blocked ? VISIBLE : GONE);
    }

    /** Sizes the video's container: the whole screen in full screen, else the screen's width at 16:9. */
    public void getScreenSize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // In the small size, a screen 1080 px wide gives 1080 * 9 / 16 = 607 px of height.
        Utils.resetViewSize(container, ViewGroup.LayoutParams.MATCH_PARENT,
                isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : width * 9 / 16);
    }

    /** The end ("yyyy-MM-dd 23:59:59") of the day of the given time, or of today when it is null. */
    public String getDayEndtime(String date) {
        // A non-null date must begin with the ten characters of "yyyy-MM-dd", or substring throws.
        return (date == null ? Utils.getNowDate("yyyy-MM-dd") : date.substring(0, 10)) + " 23:59:59";
    }

    /** Enters or leaves full screen. */
    public void changeScreen() {
        isFullScreen = !isFullScreen;
        // Only an Activity context turns the screen and toggles the full-screen flag. The
        // container is resized either way.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Every switch clears the lock. The lock button exists only in full screen.
        isLocked = false;
        iv_lock.setVisibility(isFullScreen ? VISIBLE : GONE);
        getScreenSize();
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChange(isFullScreen);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_play) {
            if (isPlaying()) {
                pause();
            } else if (!isBlocked) {
                start();
            }
        } else if (v == iv_full) {
            changeScreen();
        } else if (v == iv_lock) {
            isLocked = !isLocked;
            controls.setVisibility(isLocked ? GONE : VISIBLE);
            if (onLockClickListener != null) {
                onLockClickListener.onLockClick(isLocked);
            }
        } else {
            // While locked, a tap on the video leaves the controls as they are, but the click
            // listener still hears about it.
            if (!isLocked) {
                controls.setVisibility(controls.isShown() ? GONE : VISIBLE);
                if (showHideListnener != null) {
                    showHideListnener.showhide();
                }
            }
            if (onVideoClickListener != null) {
                onVideoClickListener.onVideClick(isFullScreen, isLocked);
            }
        }
    }

    /** Moves the progress to where the video is: the time of day for a live stream, the position for a replay. */
    private void updateProgress() {
        // No updates during a drag, so the thumb is not pulled away from the finger. Nothing is
        // updated before setSurface_view.
        if (dragging || videoView == null) {
            return;
        }
        if (isLive) {
            // calcTimeDiff(delay) is used as a time in ms. Adding the ms since play(url) gives the
            // moment the moved-back stream shows now.
            long time = delay == null ? System.currentTimeMillis()
                    : Utils.calcTimeDiff(delay) + System.currentTimeMillis() - playedAt;
            // Seconds since the start of that day: 13:30:05 gives 48605.
            seekBar.setProgress((int) ((time - dayStart(time)) / 1000));
        } else {
            // The duration can be negative before the video is prepared, so the max is kept at 0
            // or more.
            seekBar.setMax(Math.max(0, videoView.getDuration()));
            seekBar.setProgress(videoView.getCurrentPosition());
        }
    }

    /**
     * The start of the day of time, in ms: the date is formatted without its time and parsed back.
     */
    private static long dayStart(long time) {
        return Utils.changeDate2Stamp(Utils.changeTimestamp2Date(String.valueOf(time), "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        // Kept so a listener can go back to where the drag began.
        oldProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        newProgress = seekBar.getProgress();
        String target;
        if (isLive) {
            long now = System.currentTimeMillis();
            long base = delay == null ? now : Utils.calcTimeDiff(delay);
            // The day is the moved-back day, or today while live. Its start plus the dragged
            // seconds, never later than now: 36000 gives 10:00:00.
            target = Utils.changeTimestamp2Date(String.valueOf(Math.min(now, dayStart(base) + newProgress * 1000L)), FORMAT);
        } else {
            // For a replay the target is the position in ms, as text.
            target = String.valueOf(newProgress);
        }
        if (dragScreenChangeProgressListener != null) {
            dragScreenChangeProgressListener.onDragScreenChangeProgress(target);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the once-a-second loop on attach.
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so the loop does not run while detached.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
