package com.android.jsbcmasterapp.model.tvlive;

import java.util.ArrayList;

/** A channel's programme guide: one EPGBean a day. */
public class EPGInfoBean {
    public String channelId;
    public String channelName;
    public int nowPlayDateIndex;
    /**
     * The guide's days; each holds its programmes and block periods.
     */
    public ArrayList<EPGBean> EPG;
}
