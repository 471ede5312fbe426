package com.android.jsbcmasterapp.model;

/**
 * Numeric content-type codes; related kinds share a decade, so audio album (51) sits beside audio
 * (50) and TV and audio live (80, 81) share a range.
 */
public class ArticleType {
    public static final int GraphText = 10;// 图文
    public static final int Link = 20;// 链接
    public static final int PicSet = 30;// 图集
    public static final int Video = 40;// 视频
    public static final int Audio = 50;// 音频
    public static final int AudioAlbum = 51;// 音频专辑
    public static final int Feature = 60;// 专题
    public static final int Live = 70;// 直播
    public static final int TVLive = 80;// 直播
    public static final int AudioLive = 81;// 音频直播
    public static final int Question = 90;// 问答
    public static final int PublicService = 91;// 公共服务
    public static final int Node = 100;// 栏目
    public static final int MessageCenter = 110;// 消息通知
    public static final int PublisherIndex = 120;// 号主首页
    public static final int PublisherDetail = 121;// 号内容列表
    public static final int SECTIONLIST = 130; //栏目列表
}
