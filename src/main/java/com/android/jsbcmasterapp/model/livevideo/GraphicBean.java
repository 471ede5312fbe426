package com.android.jsbcmasterapp.model.livevideo;

import java.util.ArrayList;

/** An entry of a graphic live room. */
public class GraphicBean {
    public String headUrl;
    public String nickName;
    public long orderIndex;
    /**
     * The entry's parts, one GraphicDetailBean each, in list order.
     */
    public ArrayList<GraphicDetailBean> contentJson;
}
