package com.android.jsbcmasterapp.model.tvlive;

/** A play line of a channel. */
public class ChannelUrlBean {
    public String id;
    public String cdnId;
    /**
     * The content adapter matches "hls" as live and "hlsreview" as replay.
     */
    public String type;
    public String url;
    public String replayUrl;
    public String description;
    public boolean defaultLine;
}
