/*
 * Wraps a channel's play data as a list of PlayInfosBean groups.
 */
package com.android.jsbcmasterapp.model.tvlive;

import java.util.List;

public class ChannelPlayBean {
    public List<PlayInfosBean> data;
}
