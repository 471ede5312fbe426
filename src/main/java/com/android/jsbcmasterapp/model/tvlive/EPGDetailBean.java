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
    public long timeStamp;
    public long endTimeStamp;
    public long startHourTimeStamp;
    public long endHourTimeStamp;
    public String audioLiveUrl;
    public String audioReplayUrl;
}
