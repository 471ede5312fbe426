/*
 * Holds the parts a column can carry, each as its own list: menu entries, a square, top banners,
 * child columns, articles and child navigation items.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/** A column's content. */
public class NavChildBean {
    public ArrayList<NewsListBean> menuList;
    public SquareBean square;
    public ArrayList<NewsListBean> topBanners;
    public ArrayList<ChildListBean> childList;
    public ArrayList<NewsListBean> articles;
    public ArrayList<NewsListBean> childrenNav;
}
