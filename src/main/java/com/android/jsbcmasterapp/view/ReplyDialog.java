/*
 * Shows a bottom dialog from the reply_dialog layout: an input field and a send button, with the
 * keyboard forced up. Sending trims the text, refuses empty text with a toast, and otherwise
 * passes isMyPost, globalId, the text and commentId to HomBiz.comment. The server's message is
 * toasted for every answer. Only code 200 closes the dialog and calls the listener's finish.
 * Callers set the public fields before the user can send.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;

/** The reply box at the bottom: sends its text as a reply to commentId, then closes and tells the owner. */
public class ReplyDialog extends Dialog {
    public interface OnFinshListener {
        void finish();
    }

    public String globalId;
    public String commentId;
    /** The comment belongs to a post: its id goes as the post's (extraId). */
    public boolean isMyPost;
    private final Context context;
    private final OnFinshListener listener;
    /**
     * Assigned in onCreate. send reads it, and send is reachable only from the button wired there.
     */
    private EditText et_reply;

    public ReplyDialog(Context context, OnFinshListener listener) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("reply_dialog"));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to be shown whenever the window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_reply = findViewById(Res.getWidgetID("et_reply"));
        View send = findViewById(Res.getWidgetID("tv_send"));
        send.setBackgroundResource(Res.getDrawableID("send_shape"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = et_reply.getText().toString().trim();
        // Text made only of spaces is empty after trim, so it is refused without a request.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, Res.getString("comment_reply_empty"));
            return;
        }
        HomBiz.getInstance().comment(context, isMyPost, globalId, text, commentId, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean bean) {
                ToastUtils.showToast(context, message);
                // On any other code the dialog stays open with its text, so the user can send
                // again.
                if (code == 200) {
                    dismiss();
                    // The listener comes from the constructor and is called without a null check,
                    // so it must be non-null.
                    listener.finish();
                }
            }
        });
    }
}
