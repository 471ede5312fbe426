/*
 * Public-field holder for one guide day: its date forms, blocked periods, programmes and the
 * isSelected flag that TvLiveTimeAdapter reads and writes.
 */
package com.android.jsbcmasterapp.model.tvlive;

import java.util.ArrayList;
import java.util.List;

/** One day of a channel's programme guide. */
public class EPGBean {
    public String Date;
    public long DateStamp;
    public String month;
    public String day;
    public boolean isSelected;
    public int nowPlayEpgIndex;
    public ArrayList<BlockTimeBean> blockTime;
    public List<EPGDetailBean> Data;
}
