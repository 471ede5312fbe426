/*
 * Shows one comment and its replies in a dialog pinned to the bottom of the screen. The comment
 * itself sits in a header view above a ListView of replies. Callers set the public fields
 * (commentId, globalId, isMyPost, fromListVideo) between construction and show(), because onCreate
 * builds the views and immediately loads the comment detail for commentId. Like, delete, report
 * and reply actions reuse those same ids. Reply completion and the adapter's finish callback both
 * go back through initData, so the header and reply list are rebuilt from a fresh server response.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.adapter.CommentDialogAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

//评论列表对话框
public class CommentDialog extends Dialog {

    private ImageView image_close;
    private TextView reply_edittext;    //回复
    private Context context;

    private TextView tv_title;      //回复评论
    public LinearLayout ll_empty_view;
    private ListView listview_comment_dialog;

    private ReplyDialog replyDialog;    //回复的对话框

    public String globalId;
    /**
     * Key for the detail load and for the delete, like, reply and report actions; it must be set
     * before show(), since onCreate starts the load.
     */
    public String commentId;
    private CommentDialogAdapter commentDialogAdapter;
    public LinearLayout ll_no_data;
    /**
     * Passed on to the like request, the reply dialog and the adapter; it also gates the verified
     * badge, which shows only when this is true and bean.isV is 1.
     */
    public boolean isMyPost=false;
    /**
     * Forwarded unchanged to the like request; nothing else in the dialog reads it.
     */
    public int fromListVideo=0;
    private ItemGifColorFilterImageView iv_gif_image;
    public TextView tv_to_examine;
    private ImageView iv_image;
    public TextView tv_send;
    private KeyboardWatcher keyboardWatcher;

    private ItemColorFilterImageView iv_isvip;
    private TextView tv_delete;
    private CommentBean commentBean;
    private TextView tv_content;
    private TextView tv_date;
    private ImageView icon_prise;
    private TextView tv_prise;
    private LinearLayout ll_prise;
    private TextView nickname;
    public ReportDialog reportDialog;
    private ImageView ic_head;
    private TextView tv_report;
    /**
     * Like count from the last load, so a successful like can show the new total without
     * reloading: 7 is displayed as 8.
     */
    public int likeCount;
    /**
     * Picks the title text in initViews: true gives "详情", false gives "回复评论".
     */
    private boolean isMessage;




    /**
     * Callback run only after the server confirms a deletion with code 200, just before the dialog
     * dismisses itself.
     */
    public interface OndeleteListener{
        void delete();
    }
    public OndeleteListener ondeleteListener;
    public void setDelete(OndeleteListener listener){
        this.ondeleteListener=listener;
    }
    /**
     * Only stores arguments; views are created later in onCreate, so fields assigned after
     * construction but before show() are still seen by the first load.
     */
    public CommentDialog(Context context, boolean isMessage) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.context=context;
        this.isMessage=isMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(Res.getLayoutID("comment_dialog"));
        // Window settings are applied after setContentView: full width, height wrapped to content,
        // anchored at the bottom.
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高
        // Order matters: views must exist before listeners are attached, and initData writes into
        // those views.
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        ll_no_data=findViewById(Res.getWidgetID("ll_no_data"));
        ll_empty_view=findViewById(Res.getWidgetID("ll_empty_view"));
        listview_comment_dialog=findViewById(Res.getWidgetID("listview_comment_dialog"));
        tv_title=findViewById(Res.getWidgetID("tv_title"));
        image_close=findViewById(Res.getWidgetID("image_close"));
        reply_edittext=findViewById(Res.getWidgetID("reply_edittext"));
        // The header is inflated with no parent and is not yet in the dialog's hierarchy, so its
        // children are found through header.findViewById. tv_send belongs to the dialog layout, so
        // it uses the dialog's own lookup.
        final View header= LayoutInflater.from(context).inflate(Res.getLayoutID("comment_dialog_header"),null);
        iv_gif_image=header.findViewById(Res.getWidgetID("iv_gif_image"));
        tv_to_examine=header.findViewById(Res.getWidgetID("tv_to_examine"));
        iv_image=header.findViewById(Res.getWidgetID("iv_image"));
        tv_send=findViewById(Res.getWidgetID("tv_send"));
        iv_isvip=header.findViewById(Res.getWidgetID("iv_isvip"));
        tv_delete=header.findViewById(Res.getWidgetID("tv_delete"));
        ic_head=header.findViewById(Res.getWidgetID("ic_head"));
        nickname=header.findViewById(Res.getWidgetID("nickname"));
        ll_prise=header.findViewById(Res.getWidgetID("ll_dianzan"));
        icon_prise=header.findViewById(Res.getWidgetID("icon_prise"));
        tv_prise=header.findViewById(Res.getWidgetID("tv_prise"));
        tv_content=header.findViewById(Res.getWidgetID("tv_content"));
        tv_date=header.findViewById(Res.getWidgetID("tv_date"));
        tv_report=header.findViewById(Res.getWidgetID("tv_report"));
        tv_send.setBackgroundResource(Res.getDrawableID("send_shape"));
        // Being a list header, the comment scrolls together with the replies instead of staying
        // fixed.
        listview_comment_dialog.addHeaderView(header);
        Utils.setDrawable(context,0,tv_report,Res.getMipMapID("icon_report"));
        if(isMessage){
            tv_title.setText("详情");
        }else{
            tv_title.setText("回复评论");
        }


    }

    private void initListener() {
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report();
            }
        });

        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users get the reply dialog. Otherwise LoginActivity is started by
                // class name inside this app's package, and this dialog stays open behind it.
                if (Configs.isLogin(context)) {
                    showReplyDialog();
                }else{
                    context.startActivity(new Intent().setClassName(context.getPackageName(),"com.android.jsbcmasterapp.user.activity.LoginActivity"));
                }
            }
        });

        // Watches the decor view for keyboard changes; when the keyboard hides, the most recently
        // created reply dialog is dismissed, so closing the keyboard also closes reply input.
        keyboardWatcher = KeyboardWatcher.get().init(context, getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean showOrHide, int keyboardHeight) {

                if (!showOrHide){

                    if (replyDialog != null) {

                        replyDialog.dismiss();
                    }
                }

            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });

        ll_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prise();
            }
        });
    }

//点赞
    private void prise() {
        // On code 200 the header is updated locally with no reload: liked icon, red count,
        // likeCount+1, and a LottieDialog with no background dim and flag 1. Any other code only
        // shows the server message.
        HomBiz.getInstance().prise(context, globalId, commentId, fromListVideo, isMyPost, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean bean) {
                if (code==200){
                 icon_prise.setImageResource(Res.getMipMapID("icon_like_on"));
                 tv_prise.setTextColor(Res.getColor("red"));
                 tv_prise.setText(""+(likeCount+1));
                    LottieDialog lottieDialog= new LottieDialog(context);
                    lottieDialog.getWindow().setDimAmount(0);
                    lottieDialog.flag=1;
                    lottieDialog.show();
                }else{
                    ToastUtils.showToast(context,message);
                }
            }
        });
    }

//删除评论
    private void delete() {
        // The server message is toasted for every result. Only code 200 notifies the listener and
        // closes the dialog, and the listener runs before dismiss.
        HomBiz.getInstance().deleteComment(context, commentId, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean bean) {
                ToastUtils.showToast(context, message);
                if (code == 200 ) {
                    if(ondeleteListener!=null){
                        ondeleteListener.delete();}
                    dismiss();
                }

            }
        });
    }

    private void showReplyDialog() {
        // Each tap builds a new ReplyDialog that replaces the reference the keyboard watcher uses.
        // Its finish callback hides the no-data view and reloads, so the new reply appears in the
        // list.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                ll_no_data.setVisibility(View.GONE);
                initData();

            }
        });

        replyDialog.globalId=globalId;
        replyDialog.commentId=commentId;
        replyDialog.isMyPost=isMyPost;
        replyDialog.show();

    }

    private void report() {
        // The report dialog receives only commentId; globalId and isMyPost are not passed.
        reportDialog = new ReportDialog(context);
        reportDialog.commentId = commentId;
        reportDialog.show();
    }

    private void initData() {
        // A network state of 0 means offline. A no-network view with a reload button is added into
        // ll_empty_view instead of loading. The button checks connectivity again: still offline
        // shows "无网络"; otherwise it hides the empty view and calls getData directly.
        if(NetTools.getInstance().getNetworkState(context)==0){
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            LinearLayout ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
            TextView tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));

            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NetTools.getInstance().getNetworkState(context) == 0) {
                        ToastUtils.showToast(context, "无网络");

                    } else {

                        ll_empty_view.setVisibility(View.GONE);
                        getData();
                    }

                }
            });

            ll_no_net.setVisibility(View.VISIBLE);
            ll_empty_view.addView(view);
            ll_empty_view.setVisibility(View.VISIBLE);
        }else{
            getData();
        }
    }

    private void getData() {
        // Each successful response refills every header field and installs a new adapter, so a
        // reload replaces the previous reply list.
        HomBiz.getInstance().commentDetail(context, commentId, new OnHttpRequestListener<CommentBean>() {
            @Override
            public void onResult(int code, String message, final CommentBean bean) {
                // A null bean leaves the previous contents in place, and its message is shown.
                if(bean!=null){
                    // Status 0 shows the pending-review label; any other value hides it.
                    if(bean.status==0){
                        tv_to_examine.setVisibility(View.VISIBLE);
                    }else{
                        tv_to_examine.setVisibility(View.GONE);
                    }
                  // The default avatar is used both while loading and if the load fails.
                  Glide.with(context).load(bean.userAvatar).error(Res.getMipMapID("person_default")).placeholder(Res.getMipMapID("person_default")).into(ic_head);
                    nickname.setText(bean.userName);
                    likeCount=bean.likeCount;
                    tv_prise.setText(""+bean.likeCount);
                    if(bean.isV==1&&isMyPost){
                        iv_isvip.setVisibility(View.VISIBLE);
                    }else{
                        iv_isvip.setVisibility(View.GONE);
                    }
                      // Only the first image is shown. A URL ending in ".gif" goes to the Fresco
                      // view with autoplay; any other goes to the Glide ImageView. The check is
                      // case-sensitive, so "a.GIF" takes the Glide branch.
                      if(bean.imgs!=null){
                          if(bean.imgs.size()>0){
                              String url = bean.imgs.get(0);
                              if (url.endsWith(".gif")){
                                  iv_gif_image.setVisibility(View.VISIBLE);
                                  AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                  .setUri(Uri.parse(url))
                                      .setAutoPlayAnimations(true)//自动播放
                                      .build();
                                  iv_gif_image.setController(controller);
                                  iv_gif_image.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // Opens the full-screen viewer with the whole image
                                          // list, starting at index 0.
                                          context.startActivity(new Intent(context, FullImagesActivity.class)
                                                  .putExtra("images", bean.imgs).putExtra("select_index", 0));
                                      }
                                  });
                              }else{
                                  iv_image.setVisibility(View.VISIBLE);
                                  Glide.with(context).load(bean.imgs.get(0)).into(iv_image);
                                  iv_image.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          context.startActivity(new Intent(context, FullImagesActivity.class)
                                                  .putExtra("images", bean.imgs).putExtra("select_index", 0));
                                      }
                                  });
                              }

                          }
                      }

                    // createTimeStamp is treated as seconds and converted to milliseconds in long
                    // arithmetic, so 1000 becomes 1,000,000 with no int overflow.
                    tv_date.setText(Timeutil.getTime(bean.createTimeStamp*1000L));
                    tv_content.setText(bean.commentContent);
                    // The like icon and count colour follow the server's isLiked flag. This also
                    // resets any local "liked" display left from an earlier prise call.
                    if(bean.isLiked){
                        icon_prise.setImageResource(Res.getMipMapID("icon_like_on"));
                        tv_prise.setTextColor(Res.getColor("red"));
                    }else{
                        icon_prise.setImageResource(Res.getMipMapID("icon_praise"));
                        tv_prise.setTextColor(Res.getColor("prise_gray"));
                    }

                    // Exactly one of delete and report is shown: delete when the server allows
                    // deletion, report otherwise.
                    if(bean.canDelete){
                        tv_delete.setVisibility(View.VISIBLE);
                        tv_report.setVisibility(View.GONE);
                    }else{
                        tv_report.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.GONE);
                    }
                    // The adapter's finish callback reloads through initData, which repeats the
                    // offline check before fetching again.
                    commentDialogAdapter=new CommentDialogAdapter(context, new CommentDialogAdapter.OnfinishListener() {
                        @Override
                        public void finishUpdata() {
                            initData();
                        }
                    });
                    commentDialogAdapter.replyList = bean.replyList;
                    commentDialogAdapter.isMyPost=isMyPost;
                    listview_comment_dialog.setAdapter(commentDialogAdapter);
                }else{
                    // When the server gives no message, the "no_net" string resource is shown
                    // instead.
                    ToastUtils.showToast(context,message!=null?message:Res.getString("no_net"));
                }


            }
        });

    }
}
