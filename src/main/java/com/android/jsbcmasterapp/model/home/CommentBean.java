/*
 * A comment on an article: author, text, creation time as text and as a timestamp, reply and like
 * counts, the viewer's like, delete and report flags, a status, its replies and its images.
 */
package com.android.jsbcmasterapp.model.home;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {
    public String id;
    public String uid;
    public String globalId;
    public String userName;
    public String userAvatar;
    public String commentContent;
    public String createTime;
    public long createTimeStamp;
    public int replyCount;
    public int likeCount;
    public boolean isLiked;
    public boolean canDelete;
    public boolean canReport;
    public int isV;
    public int status;
    public List<ReplyBean> replyList;
    public ArrayList<String> imgs;
}
