/*
 * Picks the bean class used for an article from its type.
 */
package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.type.WebBean;

public class TypeUtils {

    /** The bean class for an article type. */
    public static Class<? extends NewsListBean> getBean(int articleType) {
        // Only link articles get WebBean; every other type gets NewsListBean.
        return articleType == ArticleType.Link ? WebBean.class : NewsListBean.class;
    }
}
