/*
 * Builds the share sheet in the constructor, gives title, summary, image and url to a ShareUtils,
 * and wires the four platform buttons and cancel to onClick. Each button's index in buttons is its
 * platform code. show uses that code to hide filtered platforms, and onClick passes it to
 * shareByPlatFrom. Every click, cancel included, dismisses the dialog.
 */
package com.android.jsbcmasterapp.view.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.utils.ShareUtils;

/** A bottom dialog of share platform buttons (0 WeChat friends, 1 moments, 2 QQ, 3 Weibo). */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /** Platform codes not to offer, applied on each show. */
    public int[] filterPlatform;
    /** The shared item's id. */
    public String globalId;
    private final ShareUtils shareUtils;
    /**
     * The order must follow the codes 0 to 3, because an index is used directly as a platform
     * code.
     */
    private final View[] buttons;

    /** The boolean is given as false by every caller; this dialog has no other mode. */
    public ShareDialog(Context context, boolean isFullScreen, String title, String summary, String image, String url) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareUtils = new ShareUtils(context);
        shareUtils.setData(title, summary, image, url);
        buttons = new View[]{findViewById(R.id.share_wechat), findViewById(R.id.share_moments),
                findViewById(R.id.share_qq), findViewById(R.id.share_weibo)};
        for (View button : buttons) {
            button.setOnClickListener(this);
        }
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        for (int code = 0; code < buttons.length; code++) {
            boolean filtered = false;
            // A null filter hides nothing. {2, 3} hides QQ and Weibo, and codes outside 0 to 3
            // match no button.
            for (int f : filterPlatform == null ? new int[0] : filterPlatform) {
                filtered |= f == code;
            }
            // Visibility is set again on every show, so removing a code from the filter brings its
            // button back.
            buttons[code].setVisibility(filtered ? View.GONE : View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        for (int code = 0; code < buttons.length; code++) {
            // The cancel view matches no entry, so it only dismisses.
            if (buttons[code] == v) {
                shareUtils.shareByPlatFrom(code);
            }
        }
        dismiss();
    }
}
