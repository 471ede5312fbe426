/*
 * Builds a floating bar anchored bottom-right, entirely in code: an optional Glide-loaded
 * background, then a row with a speaker icon that spins while playing, a play/pause button and a
 * close button. changePlayBtn keeps the playing flag, the button image and the spin animation in
 * step, and both the buttons and outside callers go through it. Button taps reach
 * newsReadStatusListener as status codes. Close also cancels the animation and removes the view
 * from its parent.
 */
package com.android.jsbcmasterapp.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/** The floating read-aloud control at the bottom of the page: a turning speaker, play/pause and close. */
public class NewsReadFloatView extends FrameLayout {

    public interface OnNewsReadStatusListener {
        /** -1 close, 0 play, 1 pause (from the buttons). */
        void onNewsReadStatus(int status);
    }

    public OnNewsReadStatusListener newsReadStatusListener;
    private final ImageView playBtn;
    private final ObjectAnimator anim;
    /**
     * Set only by changePlayBtn; the play button flips it and reports the new value.
     */
    private boolean playing;

    public NewsReadFloatView(Context context, String bgImage) {
        super(context);
        // Density is truncated to a whole number: at 2.75 it becomes 2, so the bar is 96 px high
        // rather than 132.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48 * dp, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, 16 * dp, 80 * dp);
        setLayoutParams(params);
        setBackgroundColor(0xCC333333);
        // The image view is added before the bar, so the buttons draw on top of it.
        if (!TextUtils.isEmpty(bgImage)) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(context).load(bgImage).into(image);
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(8 * dp, 0, 8 * dp, 0);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView disc = new ImageView(context);
        disc.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        playBtn = new ImageView(context);
        ImageView closeBtn = new ImageView(context);
        closeBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        for (ImageView v : new ImageView[]{disc, playBtn, closeBtn})
            bar.addView(v, new LinearLayout.LayoutParams(32 * dp, 32 * dp));
        // One full turn every 3 s, repeating without end, and linear, so the spin speed never
        // changes.
        anim = ObjectAnimator.ofFloat(disc, View.ROTATION, 0f, 360f).setDuration(3000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        // Starts paused with the play icon showing. Pausing an animator that has not started does
        // nothing.
        changePlayBtn(false);
        playBtn.setOnClickListener(v -> {
            // The state is flipped first, so the listener hears the new state: 0 when playback has
            // just started, 1 when it has just paused.
            changePlayBtn(!playing);
            notifyStatus(playing ? 0 : 1);
        });
        closeBtn.setOnClickListener(v -> {
            // The view has already left its parent by the time the listener hears -1.
            stopPlay();
            notifyStatus(-1);
        });
    }

    private void notifyStatus(int status) {
        if (newsReadStatusListener != null) newsReadStatusListener.onNewsReadStatus(status);
    }

    public void startAnim() {
        // resume continues from the paused angle. start runs when the animator was never started
        // or was cancelled, and then it begins again at 0°.
        if (anim.isStarted()) anim.resume();
        else anim.start();
    }

    public void pauseAnim() {
        anim.pause();
    }

    /** Shows whether it is playing: the pause button and the disc turning, or the play button. */
    public void changePlayBtn(boolean playing) {
        this.playing = playing;
        playBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (playing) startAnim();
        else pauseAnim();
    }

    /** The reading has ended: the control stops and leaves the page. */
    public void stopPlay() {
        changePlayBtn(false);
        // changePlayBtn has only paused the animator. cancel clears its started state, so the next
        // startAnim begins a fresh turn.
        anim.cancel();
        // Does nothing when the view is not attached to a ViewGroup.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
