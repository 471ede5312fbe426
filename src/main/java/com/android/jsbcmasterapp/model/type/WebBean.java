package com.android.jsbcmasterapp.model.type;

import com.android.jsbcmasterapp.model.NewsListBean;

/** A link article: the page's address and its share data. */
public class WebBean extends NewsListBean {
    public String url;
    public String summary;
    public String shareThumbnail;
    public String href;
}
