package com.android.jsbcmasterapp.model;

/** The extra settings an article carries in its extraJson. */
public class ExtraJsonBean {
    /**
     * Read by NewsListBean.Route for a TV-live article.
     */
    public String channelId;
}
