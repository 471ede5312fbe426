/*
 * Binds one news list entry (a NewsListBean) into a row showing a title, one image, source,
 * publish time, read count, footer, a selection checkbox and a divider. The constructor looks up
 * each view once by name through Res.getWidgetID and wires the image-size click. refreshUi then
 * refills the same views on every bind, handing most formatting to NewsHolderUtil and resetting
 * the row click so that it routes the bean just bound.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.ToastUtils;

/**
 * 普通 & 大图
 */
public class NormalImageHolder extends BaseViewHolder{
    private TextView tv_title;
    private ItemGifColorFilterImageView news_image;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_readNum;
    private TextView tv_footer;
    private CheckBox cb_select;
    private View bigpic_view;
    private View list_divider;

    public NormalImageHolder(Context context,View itemView) {
        super(context,itemView);
        cb_select = itemView.findViewById(Res.getWidgetID("cb_select"));
        news_image = itemView.findViewById(Res.getWidgetID("news_image"));
        tv_title = itemView.findViewById(Res.getWidgetID("tv_title"));
        tv_source = itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_readNum = itemView.findViewById(Res.getWidgetID("tv_readNum"));
        tv_time = itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_footer = itemView.findViewById(Res.getWidgetID("tv_footer"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
        bigpic_view = itemView.findViewById(Res.getWidgetID("bigpic_view"));
        // A load listener is installed, but it does nothing with the loaded width, height or
        // bitmap.
        news_image.picLoadListener = new ItemGifColorFilterImageView.OnPicLoadListener() {
            @Override
            public void loadComplate(int w, int h, Bitmap res) {
            }
        };
        bigpic_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the big-picture area shows the image view's w and h fields as text, for
                // example 640*360.
                ToastUtils.showShort(context,news_image.w+"*"+news_image.h);
            }
        });
    }

    @Override
    public void refreshUi(int position, final BaseBean bean) {
        // Any bean other than a NewsListBean fails here with a ClassCastException.
        final NewsListBean data = (NewsListBean) bean;
        tv_title.setText(data.title);
        NewsHolderUtil.showGifImage(context,news_image,data,true);
        NewsHolderUtil.showSource(tv_source,data);
        NewsHolderUtil.showPublishTime(tv_time,data);
        // The read count is hidden only when footer and articleFrom are both non-empty and
        // publishTime is non-zero. With footer "x", articleFrom "y" and publishTime 0, the count
        // is still shown.
        if (!TextUtils.isEmpty(data.footer) && !TextUtils.isEmpty(data.articleFrom) && data.publishTime != 0) {
            tv_readNum.setVisibility(View.GONE);
        } else {
            tv_readNum.setVisibility(View.VISIBLE);
            NewsHolderUtil.showReadCount(tv_readNum,data);
        }
        NewsHolderUtil.setFooter(context,data.footer,tv_footer,data.status);
        NewsHolderUtil.setCheckedLogic(cb_select, data, checkAllChooseListener);
        NewsHolderUtil.setDividerHeight(context,list_divider);
        // Each bind replaces the previous listener, so a recycled row routes the bean it currently
        // shows rather than an earlier one.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                data.Route(context,data);
            }
        });
    }
}
