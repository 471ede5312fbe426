/*
 * Public-field data holder for a channel: names, images, share data, comment settings, its play
 * lines in liveInfo and its guide in epg.
 */
package com.android.jsbcmasterapp.model.tvlive;

public class ChannelDetailBean {
    public String channelName;
    public String channelImg;
    public String liveImgHref;
    public String shareImg;
    public String introduction;
    public String shareUrl;
    public int isAllowComment;
    public int commentCount;
    public int today_index;
    public ChannelPlayBean liveInfo;
    public EPGInfoBean epg;
}
