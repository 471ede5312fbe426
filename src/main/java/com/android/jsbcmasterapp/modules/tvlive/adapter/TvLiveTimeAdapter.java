/*
 * Binds each EPGBean of a list to a one-view row that shows the month above the day, red when that
 * day's isSelected flag is set and dark grey otherwise. A tap rewrites isSelected on every day so
 * that only the tapped one is set, redraws the whole strip, then tells the optional listener which
 * position was chosen. The adapter keeps the caller's list itself, so the flags it writes are
 * visible to whoever built it.
 */
package com.android.jsbcmasterapp.modules.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;

import java.util.List;

/** The strip of days of a channel's guide; the chosen day (EPGBean.isSelected) is marked. */
public class TvLiveTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<EPGBean> list;
    private UpdateRightItemListener listener;

    public interface UpdateRightItemListener {
        /** The day at position was chosen. */
        void UpdateRightItem(int position);
    }

    public TvLiveTimeAdapter(Context context, List<EPGBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnUpdateRightItemListener(UpdateRightItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one; the empty anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tv_live_time, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EPGBean bean = list.get(position);
        TextView day = (TextView) holder.itemView;
        day.setText(bean.month + "\n" + bean.day);
        day.setTextColor(bean.isSelected ? Color.RED : Color.DKGRAY);
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EPGBean b : list) {
                    // The comparison is by reference, so a day object stored twice in the list
                    // ends up selected at both places.
                    b.isSelected = b == list.get(position);
                }
                // A full refresh is needed so the row selected before, possibly off screen, also
                // loses its red colour.
                notifyDataSetChanged();
                // The listener may be unset; the selection still changes without it.
                if (listener != null) {
                    listener.UpdateRightItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since both the count and the binding dereference it.
        return list.size();
    }
}
