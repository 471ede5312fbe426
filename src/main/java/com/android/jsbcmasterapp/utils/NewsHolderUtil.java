package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

/** The parts every news row shows the same way: image, source, time, read count, footer, check box, divider. */
public class NewsHolderUtil {

    /**
     * Loads the article's first thumbnail through Fresco (a GIF animates when autoPlay) and gives
     * the view the loaded size; without a thumbnail the view is hidden.
     */
    public static void showGifImage(Context context, final ItemGifColorFilterImageView view, NewsListBean data, boolean autoPlay) {
        // Only the first thumbnail is used. A null list, an empty list or an empty first address
        // hides the view. A recycled row then needs the VISIBLE below.
        if (data.thumbnailsJson == null || data.thumbnailsJson.isEmpty() || TextUtils.isEmpty(data.thumbnailsJson.get(0))) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Passing the old controller lets Fresco reuse it when the row is recycled.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(Utils.getUrl(data.thumbnailsJson.get(0))))
                .setAutoPlayAnimations(autoPlay)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (info != null) {
                            // Only a static image gives a bitmap. An animated one passes null,
                            // with its size still set.
                            view.loadComplate(info.getWidth(), info.getHeight(), info instanceof CloseableStaticBitmap
                                    ? ((CloseableStaticBitmap) info).getUnderlyingBitmap() : null);
                        }
                    }
                })
                .build());
    }

    public static void showSource(TextView tv, NewsListBean data) {
        // Visibility is set both ways because rows are recycled.
        tv.setVisibility(TextUtils.isEmpty(data.articleFrom) ? View.GONE : View.VISIBLE);
        tv.setText(data.articleFrom);
    }

    /** The publish time, when the app shows publish times and the article has one. */
    public static void showPublishTime(TextView tv, NewsListBean data) {
        // A publishTime of 0 means the article has none. Both conditions must hold for the time to
        // show.
        if (AppSettingConfig.isShowPublishTime == 1 && data.publishTime != 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(Utils.changeTimestamp2Date(String.valueOf(data.publishTime), "MM-dd HH:mm"));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /** The read count, when the app shows read counts. */
    public static void showReadCount(TextView tv, NewsListBean data) {
        if (AppSettingConfig.isShowReadCount == 1) {
            tv.setVisibility(View.VISIBLE);
            // For example, a count of 1200 shows as "1200阅读".
            tv.setText(data.readCount + "阅读");
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /** The footer label (for example "专题"), hidden when empty; it looks the same whatever the article's status. */
    public static void setFooter(Context context, String footer, TextView tv, int status) {
        tv.setVisibility(TextUtils.isEmpty(footer) ? View.GONE : View.VISIBLE);
        tv.setText(footer);
    }

    /** The check box shows only in choosing mode (a listener given); its changes go to the bean and the listener. */
    public static void setCheckedLogic(CheckBox cb, final NewsListBean data, final BaseViewHolder.CheckAllChooseListener listener) {
        // The old listener is removed first. Otherwise setChecked on a recycled row would report
        // the previous row's item.
        cb.setOnCheckedChangeListener(null);
        if (listener == null) {
            cb.setVisibility(View.GONE);
            return;
        }
        cb.setVisibility(View.VISIBLE);
        cb.setChecked(data.isChecked);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                data.isChecked = isChecked;
                listener.onCheckChange(data, isChecked);
            }
        });
    }

    /** A hairline divider: half a dp, at least one pixel. */
    public static void setDividerHeight(Context context, View divider) {
        // The width is kept. On low-density screens half a dp can round to 0 px, which max raises
        // to 1.
        Utils.resetViewSize(divider, divider.getLayoutParams().width, Math.max(1, Utils.dip2px(context, 0.5f)));
    }
}
