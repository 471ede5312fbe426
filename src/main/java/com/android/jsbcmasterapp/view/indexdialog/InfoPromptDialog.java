/*
 * Wraps an AlertDialog built once in the constructor. The confirm button reports 1 and the cancel
 * button reports 0 to clickListener, which may be set any time before a tap. Because it is not
 * cancelable, back and outside taps do not close it; a button or dismiss() does. AlertDialog
 * closes itself after either button's handler runs.
 */
package com.android.jsbcmasterapp.view.indexdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A prompt with a message and confirm / cancel buttons; the listener hears 1 or 0. */
public class InfoPromptDialog {
    public interface OnBtnClickListener {
        void onBtnClick(int result_code);
    }

    /**
     * Optional: when null, a tap only closes the dialog.
     */
    public OnBtnClickListener clickListener;
    private final AlertDialog dialog;

    public InfoPromptDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        click(1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        click(0);
                    }
                })
                .create();
    }

    /**
     * Both buttons go through here, so the null check covers both.
     */
    private void click(int code) {
        if (clickListener != null) {
            clickListener.onBtnClick(code);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
