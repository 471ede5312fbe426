package com.android.jsbcmasterapp.model;

/** A channel of the home navigation. */
public class ChannelItem {
    public int id;
    public String name;
    public int NodeType;
    public String NodePic;
    public int bannerStyle;
    public String orderNumber;
    public int articleId;
    public int articleType;
    public String Url;
    public double ratio;
    public String extraId;
    public int buttonRowCount;
    public int buttonColumnCount;

    /** The channel's identity key, as HomBiz builds it for the server's channels. */
    public String getValue() {
        // Id 3, name News and NodeType 1 give "ID:3NodeName:NewsNodeType:1". There are no
        // separators, and the format must match HomBiz's exactly.
        return "ID:" + id + "NodeName:" + name + "NodeType:" + NodeType;
    }
}
