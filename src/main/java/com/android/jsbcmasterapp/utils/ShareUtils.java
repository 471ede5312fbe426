package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a title and link through the platform's own app (an ACTION_SEND aimed at it): 0 WeChat
 * friends, 1 WeChat moments, 2 QQ, 3 Weibo.
 */
public class ShareUtils {
    /** The share address and image used when a share gives none; set by the start-up configuration. */
    public static String DEFAULT_SHARE_URL;
    public static String DEFAULT_SHARE_IMG;

    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq",
            "com.sina.weibo"};
    private static final String[] NAMES = {"微信", "微信", "QQ", "微博"};

    private final Context context;
    public String title, desc, imgUrl, link;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /** The default share address and image fill a missing link and image. */
    public void setData(String title, String desc, String imgUrl, String link) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = TextUtils.isEmpty(imgUrl) ? DEFAULT_SHARE_IMG : imgUrl;
        this.link = TextUtils.isEmpty(link) ? DEFAULT_SHARE_URL : link;
    }

    /**
     * platform must be 0 to 3, and any other value throws ArrayIndexOutOfBoundsException. The
     * title and link are read as last set, so setData must be called first.
     */
    public void shareByPlatFrom(int platform) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        // WeChat friends and moments share one package, so each is sent to a named activity. QQ
        // and Weibo are only limited to their package.
        if (platform == 0) {
            intent.setClassName(PACKAGES[0], "com.tencent.mm.ui.tools.ShareImgUI");
        } else if (platform == 1) {
            intent.setClassName(PACKAGES[1], "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            intent.setPackage(PACKAGES[platform]);
        }
        // Starting an activity from a context that is not an Activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If the app is not installed, or the named activity does not exist, the user gets a toast
        // naming the app instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "未安装" + NAMES[platform]);
        }
    }
}
