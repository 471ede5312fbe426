/*
 * Holds one group of a channel's play lines.
 */
package com.android.jsbcmasterapp.model.tvlive;

import java.util.ArrayList;
import java.util.List;

public class PlayInfosBean {
    public List<ChannelUrlBean> playInfos;

    /**
     * The list stays null until the first add creates it.
     */
    public void addPlayInfos(ChannelUrlBean bean) {
        if (playInfos == null) {
            playInfos = new ArrayList<>();
        }
        playInfos.add(bean);
    }
}
