package com.android.jsbcmasterapp.model.tvlive;

/** A period in which the channel may not be played. */
public class BlockTimeBean {
    /**
     * Start and end stay strings; nothing here parses or orders them.
     */
    public String startTime;
    public String endTime;
}
