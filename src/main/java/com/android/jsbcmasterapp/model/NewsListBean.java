package com.android.jsbcmasterapp.model;

import java.util.ArrayList;
import java.util.List;

/** An article as the server's lists give it. */
public class NewsListBean extends BaseBean {
    public long globalId;
    public int articleType;
    public String title;
    public int showType;
    public List<String> thumbnailsJson;
    public transient ExtraJsonBean extraJsonBean;
    public String articleFrom;
    public long publishTime;
    public int readCount;
    public String footer;
    public int status;
    public String nodeName;
    public int serviceType;
    public double ratio;
    public double bannerRatio;
    public int bannerStyle;
    public int bannerAutoPlay;
    public ArrayList<NewsListBean> childList;

    public NewsListBean() {
    }

    public NewsListBean(int showType) {
        this.showType = showType;
    }
}
