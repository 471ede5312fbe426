/*
 * Lists a comment's replies in a recycled-row adapter, filling each row with the author, the text
 * and the formatted time. The delete button shows only on replies whose uid equals the stored uid.
 * Tapping it asks HomBiz to delete the reply and shows the server's message, and on code 200 it
 * calls the owner's finishUpdata so the owner reloads. The owner sets replyList directly.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.home.ReplyBean;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.Timeutil;

import java.util.List;

/**
 * The replies to a comment: name, text and time; the signed-in user's own replies can be deleted,
 * and a deleted reply tells the listener (finishUpdata) so the owner reloads.
 */
public class CommentDialogAdapter extends BaseAdapter {
    public interface OnfinishListener {
        void finishUpdata();
    }

    private final Context context;
    private final OnfinishListener listener;
    public List<ReplyBean> replyList;
    /** The comment belongs to a post rather than an article; the rows look the same either way. */
    public boolean isMyPost;

    public CommentDialogAdapter(Context context, OnfinishListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // replyList may still be unset before the first load, and a null list counts as empty.
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is, and every view in it is set again below, so
            // nothing carries over from the reply it showed before.
            view = LayoutInflater.from(context).inflate(Res.getLayoutID("item_comment_reply"), parent, false);
        }
        final ReplyBean reply = replyList.get(position);
        ((TextView) view.findViewById(Res.getWidgetID("tv_name"))).setText(reply.userName);
        ((TextView) view.findViewById(Res.getWidgetID("tv_reply"))).setText(reply.commentContent);
        ((TextView) view.findViewById(Res.getWidgetID("tv_time"))).setText(Timeutil.getTime(reply.createTimeStamp * 1000L));
        View delete = view.findViewById(Res.getWidgetID("tv_delete_reply"));
        // A reply without a uid never shows the delete button.
        boolean mine = reply.uid != null && reply.uid.equals(Utils.obtainData(context, "uid", ""));
        delete.setVisibility(mine ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row deletes the reply it shows
        // now, not an earlier one.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomBiz.getInstance().deleteComment(context, reply.id, new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String message, BaseBean bean) {
                        // The server's message is shown on failure as well as on success.
                        ToastUtils.showToast(context, message);
                        if (code == 200) {
                            listener.finishUpdata();
                        }
                    }
                });
            }
        });
        return view;
    }
}
