/*
 * Public-field data holder for one content item of a GraphicBean entry; it has no logic.
 */
package com.android.jsbcmasterapp.model.livevideo;

public class GraphicDetailBean {
    public int type;
    public String imgUrl;
    public String playUrl;
    public String playCover;
    public String content;
    public double height;
    public double width;
}
