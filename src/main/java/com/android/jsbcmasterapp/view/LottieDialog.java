package com.android.jsbcmasterapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

/** Plays a short Lottie animation over the screen and closes itself when it ends. */
public class LottieDialog extends Dialog {
    /** Which animation: asset lottie/anim_FLAG.json (1, the like, is the one the app has). */
    public int flag = 1;

    public LottieDialog(Context context) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LottieAnimationView view = new LottieAnimationView(getContext());
        // The animation gets a square 150 dp on each side.
        int size = Utils.dip2px(getContext(), 150);
        setContentView(view, new ViewGroup.LayoutParams(size, size));
        // flag is read only here, so it has to be set before the dialog is first shown.
        view.setAnimation("lottie/anim_" + flag + ".json");
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog ends with the animation, so no close button is needed.
                dismiss();
            }
        });
        view.playAnimation();
    }
}
