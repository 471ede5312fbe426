package com.android.jsbcmasterapp.model.tvlive;

/** A programme of a day's guide. */
public class EPGDetailBean {
    public String ID;
    public String ProgramName;
    public String StartTime;
    public String endTime;
    public String StartTimeHour;
    public String endTimeHour;
    public String TimePeriod;
    /**
     * Epoch milliseconds. A programme is on air while timeStamp <= now < endTimeStamp.
     */
    public long timeStamp;
    public long endTimeStamp;
    public long startHourTimeStamp;
    public long endHourTimeStamp;
    public String audioLiveUrl;
    public String audioReplayUrl;
    /** The line that plays this programme: live while it is on air, else its replay window. */
    public String url;
}
