/*
 * Shows a bottom dialog from the report_dialog layout and adds to ll_reasons one centred row for
 * each string in the comment_report_reasons array, in array order. Tapping a row sends that reason
 * for commentId through HomBiz.report. Whatever code comes back, the returned message is toasted
 * and the dialog is dismissed. The cancel view only dismisses. commentId must be set before a row
 * is tapped.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

/** The reasons to report comment commentId; a tap sends the reason, toasts the answer and closes. */
public class ReportDialog extends Dialog {
    public String commentId;
    private final Context context;

    public ReportDialog(Context context) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("report_dialog"));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout reasons = findViewById(Res.getWidgetID("ll_reasons"));
        // 14 dp is converted to pixels once and used as the top and bottom padding of every row.
        int padding = Utils.dip2px(context, 14);
        // reason is final, so each row's listener captures its own string.
        for (final String reason : context.getResources().getStringArray(R.array.comment_report_reasons)) {
            TextView row = new TextView(context);
            row.setText(reason);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(reason);
                }
            });
            reasons.addView(row);
        }
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void report(String reason) {
        // Only commentId and reason vary; the null and the 0 are the same for every report sent
        // from here.
        HomBiz.getInstance().report(context, commentId, null, 0, reason, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean bean) {
                ToastUtils.showToast(context, message);
                // Dismissal waits for the server's answer, so the dialog stays open while the
                // request is pending, and another tap sends another report.
                dismiss();
            }
        });
    }
}
