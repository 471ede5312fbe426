/*
 * A publisher's id, title, photo, category and summary, with its subscription flag.
 */
package com.android.jsbcmasterapp.activity.mediaorder.model;

/** A publisher. */
public class PubLishBean {
    public String publisherId;
    public String title;
    public String photo;
    public String categoryId;
    public String summary;
    public int isSubscribe;
}
