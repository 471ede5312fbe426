package com.android.jsbcmasterapp.modules.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.NetTools;

import java.util.List;

/**
 * A day's programmes: time, name and a state (replay when past, live when on air, book or booked when
 * coming). A tap plays a past or on-air programme and books or cancels a coming one.
 */
public class TvLiveContentAdapter extends BaseAdapter {
    private final Context context;
    private final OnPlayListener playListener;
    private final AppointMentListener appointMentListener;
    public int articletype;
    /** The channel's lines: "hls" live, "hlsreview" replay. */
    public List<ChannelUrlBean> urlList;
    public List<EPGDetailBean> right_list;
    /** The day shown, the day played, and the last day (today) of the strip. */
    public int selectDateIndex, currentDateIndex, epgLength;
    /** The row played on the day played, and the row on air today. */
    public int currentPlayIndex = -1, livePlayingIndex = -1;

    public interface OnPlayListener {
        void onPlay(int index, EPGDetailBean epgDetailBean, boolean isLive);
    }

    public interface AppointMentListener {
        /** state_bespeak is 0 when the programme is not booked yet. */
        void appointment(EPGDetailBean epgDetailBean, int index, int state_bespeak);
    }

    public TvLiveContentAdapter(Context context, List<EPGDetailBean> right_list, OnPlayListener playListener,
                                AppointMentListener appointMentListener) {
        this.context = context;
        this.right_list = right_list;
        this.playListener = playListener;
        this.appointMentListener = appointMentListener;
    }

    /** Also sets each programme's url from the lines, as things stand now. */
    @Override
    public void notifyDataSetChanged() {
        // The urls depend on the clock and the network, so they are rebuilt on every change.
        // right_list must be non-null here, unlike in getCount.
        for (EPGDetailBean bean : right_list) {
            setUrl(bean);
        }
        super.notifyDataSetChanged();
    }

    private boolean onAir(EPGDetailBean bean) {
        long now = System.currentTimeMillis();
        // The end is exclusive: at the exact end time, the next programme is the one on air.
        return bean.timeStamp <= now && now < bean.endTimeStamp;
    }

    private void setUrl(EPGDetailBean bean) {
        boolean live = onAir(bean);
        // Audio programmes carry their own urls; the channel lines are not used.
        if (articletype == ArticleType.AudioLive) {
            bean.url = live ? bean.audioLiveUrl : window(bean.audioReplayUrl, bean);
            return;
        }
        // With no lines, or none of the needed type, url is left null.
        ChannelUrlBean line = urlList == null ? null : line(live ? "hls" : "hlsreview");
        bean.url = line == null ? null : live ? line.url : window(line.url, bean);
    }

    private String window(String url, EPGDetailBean bean) {
        // The times go in as seconds. timeStamp 1700000000000 and endTimeStamp 1700001800000 on
        // "a.m3u8?k=1" give "a.m3u8?k=1&starttime=1700000000&endtime=1700001800&find=2".
        return url == null ? null : url + (url.contains("?") ? "&" : "?") + "starttime=" + bean.timeStamp / 1000
                + "&endtime=" + bean.endTimeStamp / 1000 + "&find=2";
    }

    /** The line of the type in the network's quality (高清 on wifi, else 标清), else the first of the type. */
    private ChannelUrlBean line(String type) {
        // State 2 counts as wifi.
        String quality = NetTools.getInstance().getNetworkState(context) == 2 ? "高清" : "标清";
        ChannelUrlBean found = null;
        for (ChannelUrlBean line : urlList) {
            // The first line of the type is kept unless a later one matches the quality and the
            // kept one does not. On wifi, hls/标清 then hls/高清 picks the second.
            if (type.equals(line.type) && (found == null
                    || quality.equals(line.description) && !quality.equals(found.description))) {
                found = line;
            }
        }
        return found;
    }

    @Override
    public int getCount() {
        return right_list == null ? 0 : right_list.size();
    }

    @Override
    public Object getItem(int position) {
        return right_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tv_live_content, parent, false);
        }
        final EPGDetailBean bean = right_list.get(position);
        final boolean live = onAir(bean);
        // Coming goes by the start time alone; rows that are neither live nor coming show replay.
        final boolean coming = bean.timeStamp > System.currentTimeMillis();
        final boolean booked = coming && AppointmentUtils.getInstance().isAppointed(bean);
        // A row is red only when the shown day is the played day and the row is the played one.
        boolean playing = selectDateIndex == currentDateIndex && position == currentPlayIndex;
        TextView time = convertView.findViewById(R.id.tv_time);
        TextView name = convertView.findViewById(R.id.tv_name);
        TextView state = convertView.findViewById(R.id.tv_state);
        time.setText(bean.StartTimeHour);
        name.setText(bean.ProgramName);
        name.setTextColor(playing ? Color.RED : Color.DKGRAY);
        state.setText(live ? R.string.tv_state_live : !coming ? R.string.tv_state_replay
                : booked ? R.string.tv_state_booked : R.string.tv_state_book);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coming, booked and live are taken from when the row was drawn, not from the time
                // of the tap.
                if (coming) {
                    // Passes 1 when the programme is already booked and 0 when it is not.
                    appointMentListener.appointment(bean, position, booked ? 1 : 0);
                } else {
                    // Only the row index changes here; currentDateIndex stays as it is, and the
                    // redraw is not done here.
                    currentPlayIndex = position;
                    // The url is rebuilt at tap time with the current network.
                    setUrl(bean);
                    playListener.onPlay(position, bean, live);
                }
            }
        });
        return convertView;
    }
}
