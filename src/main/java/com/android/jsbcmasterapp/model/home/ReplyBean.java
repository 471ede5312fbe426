package com.android.jsbcmasterapp.model.home;

/** A reply to a comment. */
public class ReplyBean {
    public String id;
    /**
     * Compared with the stored "uid" to decide whether delete shows.
     */
    public String uid;
    public String userName;
    public String commentContent;
    public String createTime;
    /**
     * In seconds; CommentDialogAdapter multiplies by 1000 for Timeutil.
     */
    public long createTimeStamp;
}
