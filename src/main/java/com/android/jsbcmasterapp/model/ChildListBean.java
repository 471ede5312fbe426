/*
 * A child column: its navigation info and its list of articles.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

public class ChildListBean {
    public NavInfoBean navInfo;
    public ArrayList<NewsListBean> articles;
}
