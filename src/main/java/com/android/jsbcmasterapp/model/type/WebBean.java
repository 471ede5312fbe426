package com.android.jsbcmasterapp.model.type;

import com.android.jsbcmasterapp.model.NewsListBean;

/** A link article: its share data (the page's address is the article's url). */
public class WebBean extends NewsListBean {
    /**
     * The share text and thumbnail; the page itself opens from the article's url.
     */
    public String summary;
    public String shareThumbnail;
    public String href;
}
