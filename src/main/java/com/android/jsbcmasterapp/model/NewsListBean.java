package com.android.jsbcmasterapp.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** An article as the server's lists give it. */
public class NewsListBean extends BaseBean {
    public long globalId;
    public int articleType;
    public String title;
    /** The article's page address. */
    public String url;
    public int showType;
    public List<String> thumbnailsJson;
    /**
     * Route treats null as no channel.
     */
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
    /** Chosen in a list's choosing mode. */
    public boolean isChecked;

    public NewsListBean() {
    }

    public NewsListBean(int showType) {
        this.showType = showType;
    }

    /**
     * Opens an article by its type: a TV-live article its channel's page, a link without an address
     * the link by its id, any other article its page address.
     */
    public void Route(Context context, NewsListBean bean) {
        Intent intent;
        String id = String.valueOf(bean.globalId);
        if (bean.articleType == ArticleType.TVLive) {
            // Opened by class name string, so renaming that activity fails only at run time.
            intent = new Intent().setClassName(context, "com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity")
                    .putExtra("channelId", bean.extraJsonBean == null ? null : bean.extraJsonBean.channelId)
                    .putExtra("globalId", id);
        } else if (bean.articleType == ArticleType.Link && TextUtils.isEmpty(bean.url)) {
            // A link with no address passes only its id; WebJSActivity hands the fragment a null
            // url.
            intent = new Intent(context, WebJSActivity.class).putExtra("id", id);
        } else {
            // An empty url falls back to the host: globalId 42 gives WEB_HOST + "article/42".
            String url = TextUtils.isEmpty(bean.url) ? ConstData.WEB_HOST + "article/" + id : Utils.getUrl(bean.url);
            intent = new Intent(context, WebJSActivity.class).putExtra("url", url).putExtra("id", id);
        }
        // context should be an Activity, since no FLAG_ACTIVITY_NEW_TASK is added.
        context.startActivity(intent.putExtra("type", bean.articleType));
    }
}
