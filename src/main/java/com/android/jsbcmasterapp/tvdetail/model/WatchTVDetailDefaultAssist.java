/*
 * Drives a live-TV channel detail screen. It fetches one channel's detail and schedule, fills a
 * horizontal date strip and a programme list, and plays either the live stream or a replay of a
 * past programme in an embedded video view wrapped by a VideoViewController. onViewCreated
 * registers a local broadcast receiver, binds views and adapters, wires the controller callbacks
 * and then requests the data. The response callback sorts play entries, picks the replay base URL,
 * fills the lists and, outside the main screen, starts playback. The current programme, the
 * live/replay flag, the drag time and the selected date's block ranges are shared state that
 * blockingtime() reads before playing, resuming or dragging, and it keeps the player paused inside
 * a blocked range.
 */
package com.android.jsbcmasterapp.tvdetail.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveTimeAdapter;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;
import com.android.jsbcmasterapp.view.VideoViewController;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

/**
 * Builds on WatchTvDetailAssist, which supplies the hosting activity as context and the lifecycle
 * hooks overridden here.
 */
public class WatchTVDetailDefaultAssist extends WatchTvDetailAssist {

    private RelativeLayout top;
    private VideoViewController controller;
    private IjkVideoView live_videoview;
    private RelativeLayout livetitle_layout;
    private TextView tv_title;
    private ImageButton title_back;
    /**
     * Index of the date tab whose programme is playing. It is set from the response and again when
     * a programme is chosen, and changeEpg passes it to the content adapter as currentDateIndex so
     * the adapter can tell the playing date from the date being browsed.
     */
    public int nowPlayDateIndex;
    public ImageView iamge_share;
    public ShareDialog shareDialog;
    public RecyclerView rv_time;
    private ListView rv_content;
    /**
     * Position in right_list of the programme last chosen to play; the completion listener
     * advances it to auto-play the following programme.
     */
    public int index;
    /**
     * Programme chosen to play; stays null until the user picks one, in which case the keep-play
     * button falls back to the first live URL.
     */
    public EPGDetailBean epgDetailBean;
    /**
     * Date tabs of the schedule, shared by reference with the time adapter, so it must be changed
     * in place and the adapter notified afterwards.
     */
    public List<EPGBean> list = new ArrayList<>();
    /**
     * True while the live stream plays, false for a replay; it decides whether onResume restarts
     * at a saved position and how a drag offset is turned into a time.
     */
    private boolean isCurrentLive = true;
    /**
     * Blocked time ranges of the selected date, each with start and end strings in yyyy-MM-dd
     * HH:mm:ss; blockingtime() returns false while this is empty.
     */
    private List<BlockTimeBean> blockTimeList = new ArrayList<>();
    /**
     * Play entries of type "hls" taken from the first liveInfo item; every other type goes to
     * urlBackList.
     */
    private List<ChannelUrlBean> urlList = new ArrayList<>();
    /**
     * Replay position saved by onPause and handed to controller.restart by onResume.
     */
    private int currentPlayDuation;
    /**
     * Date-time string of the position the user dragged to; getCurrentPlay clears it so
     * blockingtime judges a new programme by its own times instead of a stale drag.
     */
    private String dragPlayDelay;
    private int currentPos = 0;
    public TextView tv_keep_play;
    public RelativeLayout rl_traffic_tips;
    public boolean isFullscreen;
    public static Handler mhandle;
    public boolean isVisibleToUser;
    @Override
    public int getContentView() {
        return Res.getLayoutID("watch_tv_detail_activity");
    }

    private ImageView image_back;
    private LinearLayout no_net;
    private LinearLayout ll_no_net;
    private TextView tv_reload;
    /**
     * Set by playUrl; onResume only restarts the player once something has been played.
     */
    private boolean isViewPrepared;
    public String channelId;
    public String globalId;
    public ChannelDetailBean channelDetailData;
    private AppointmentDBDao appointmentDBDao;
    public TextView livetype_tv;
    @Override
    public void onCreate() {

    }

    /**
     * Stores the ids used by the detail request and the share dialog; no view work happens until
     * onViewCreated.
     */
    public WatchTVDetailDefaultAssist(AppCompatActivity context,String channelId,String globalId){
        super(context);
        this.channelId = channelId;
        this.globalId = globalId;
    }

    /**
     * Order matters: initViews creates the controller and both adapters that initListener attaches
     * to, and initData may fire the request whose callback uses all of them. The receiver
     * registered here is removed in onDestroy.
     */
    @Override
    public void onViewCreated(View root) {
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver,
                new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        initViews(root);
        initListener();

        initData();
        update();
    }

    private void update() {
        // Message 0 on this static handler pauses the player. Each new instance replaces it, so
        // only the latest screen receives the message; onDestroy clears it.
        mhandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (controller != null) {
                        controller.changePlayImage(true);
                        controller.pause();
                    }
                }
            }
        };

    }

    private void initViews(View root) {
        appointmentDBDao = new AppointmentDBDao();
        livetype_tv = root.findViewById(Res.getWidgetID("livetype_tv"));
        no_net = root.findViewById(Res.getWidgetID("no_net"));
        image_back = root.findViewById(Res.getWidgetID("image_back"));
        tv_keep_play = root.findViewById(Res.getWidgetID("tv_keep_play"));
        rl_traffic_tips = root.findViewById(Res.getWidgetID("rl_traffic_tips"));
        iamge_share = root.findViewById(Res.getWidgetID("iamge_share"));
        tv_title = root.findViewById(Res.getWidgetID("tv_title"));
        live_videoview = root.findViewById(Res.getWidgetID("live_videoview"));
        title_back = root.findViewById(Res.getWidgetID("title_back"));
        // The back button is hidden when the host is the main screen, as judged by
        // InstanceOfUtils; fullscreen and title taps can show it again.
        title_back.setVisibility(InstanceOfUtils.
                isInstanceOfMain(context) ? View.GONE : View.VISIBLE);
        top = root.findViewById(Res.getWidgetID("top"));
        rv_time = root.findViewById(Res.getWidgetID("rv_time"));
        rv_content = root.findViewById(Res.getWidgetID("rv_content"));
        livetitle_layout = root.findViewById(Res.getWidgetID("livetitle_layout"));
        // The controller is laid over the whole top layout and bound to the video view; it starts
        // in live mode until a replay is chosen.
        controller = new VideoViewController(context);
        top.addView(controller,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setSurface_view(top,live_videoview);
        controller.watch_tv_flag = true;
        controller.isLivePlay(true);
        ViewTool.setListviewStyleHorizontal(context,rv_time);
        tvLiveTimeAdapter = new TvLiveTimeAdapter(context,list);
        rv_time.setAdapter(tvLiveTimeAdapter);
        // The content adapter reports two events: a programme picked for play, which records its
        // index and plays it, and an appointment toggle, where state 0 adds a reservation and any
        // other value cancels it.
        tvLiveContentAdapter = new TvLiveContentAdapter(context, right_list, new TvLiveContentAdapter.OnPlayListener() {
            @Override
            public void onPlay(int index, EPGDetailBean epgDetailBean, boolean isLive) {
                WatchTVDetailDefaultAssist.this.index = index;
                getCurrentPlay(epgDetailBean, isLive);
            }
        }, new TvLiveContentAdapter.AppointMentListener() {
            @Override
            public void appointment(EPGDetailBean epgDetailBean, int index, int state_bespeak) {
                if (state_bespeak == 0){
                    addAppointment(epgDetailBean,index);
                }else {
                    cancalAppointment(epgDetailBean,index);
                }
            }
        });
        tvLiveContentAdapter.articletype = articletype;

        rv_content.setAdapter(tvLiveContentAdapter);
    }
    /**
     * Base URL for time-shifted live play; dragPlay appends starttime, endtime and find to it. It
     * is set from the response and again by getUrl.
     */
    public String playBackUrl = "";
    /**
     * Switches playback to a chosen programme. When getNetworkState returns 3 and automaticallPlay
     * is 0 it only shows the traffic tips and hides the controller, keeping the programme stored
     * so the keep-play button can run this again. Otherwise it stops on a blocked range or an
     * empty url, and only then resets and plays, setting automaticallPlay to 1 so later calls pass
     * the tips check.
     */
    private void getCurrentPlay(EPGDetailBean epgDetailBean, boolean isLive) {
        this.epgDetailBean = epgDetailBean;
        dragPlayDelay = null;
        this.isCurrentLive = isLive;
        if(isCurrentLive){
            // Sets the type label to the live text for a live programme and to the replay text
            // otherwise.
            livetype_tv.setText("直播");
        } else {
            livetype_tv.setText("回看");
        }
        // The chosen programme's date becomes the playing date both here and in the adapter, so
        // its highlight follows the selection.
        nowPlayDateIndex = tvLiveContentAdapter.selectDateIndex;
        tvLiveContentAdapter.currentDateIndex = tvLiveContentAdapter.selectDateIndex;
        tvLiveContentAdapter.notifyDataSetChanged();
        if (NetTools.getInstance().getNetworkState(context) == 3 && MyApplication.automaticallPlay == 0) {
            rl_traffic_tips.setVisibility(View.VISIBLE);
            controller.setVisibility(View.INVISIBLE);
        } else {
            // Inside a blocked range the player is paused and put in the blocked state, and the
            // url is not played.
            if (blockingtime() && controller != null){
                controller.pause();
                controller.setblockTime(true);
                return;
            }

            if (TextUtils.isEmpty(epgDetailBean.url)){
                return;
            }
            if (controller != null){
                controller.setblockTime(false);
            }
            // Clears the controller's drag delay and progress values so the new item does not
            // start with the previous item's state.
            controller.resetPlayer();
            controller.isLivePlay(isLive);
            controller.delay = null;
            controller.newProgress = 0;
            controller.oldProgress = 0;
            playUrl(epgDetailBean.url);
            rl_traffic_tips.setVisibility(View.GONE);
            MyApplication.automaticallPlay = 1;
            controller.setVisibility(View.VISIBLE);
        }

    }
    private TvLiveContentAdapter tvLiveContentAdapter;
    public TvLiveTimeAdapter tvLiveTimeAdapter;
    private List<EPGDetailBean> right_list = new ArrayList<>();
    /**
     * Delegates to AppointmentUtils, then redraws the list so the reservation state of the row
     * updates.
     */
    private void cancalAppointment(EPGDetailBean epgFromPosition, int position) {
        AppointmentUtils.getInstance().cancalAppointment(context,epgFromPosition,position);
        tvLiveContentAdapter.notifyDataSetChanged();
    }
    /**
     * Needs channelDetailData and currentDate, both set by the detail response; the list is
     * redrawn only when the add reports success.
     */
    private void addAppointment(EPGDetailBean epgDetailBean,int position) {
        if (AppointmentUtils.getInstance().addAppointment(context,currentDate,epgDetailBean,channelDetailData.epg)) {
            tvLiveContentAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Date of the last date tab, set from the detail response and used when adding a reservation.
     */
    public String currentDate;
    @Override
    public void onResume() {
        super.onResume();
        if (blockingtime() && controller != null){
            controller.setblockTime(true);
            is_play = false;
            controller.pause();
            return;
        }
        if (live_videoview != null && isViewPrepared) {
            if (!isCurrentLive) {
                controller.restart(currentPlayDuation);
            } else {
                controller.start();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (live_videoview != null) {
            if (!isCurrentLive) {
                currentPlayDuation = live_videoview.getCurrentPosition();//获取当前播放位置
            }
            is_play = false;
            controller.changePlayImage(true);
            controller.pause();
        }
    }
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
        if (controller != null){
            controller.stop();
        }
        mhandle = null;
        super.onDestroy();
    }



    /**
     * Click entry that routes to the same back handling as the hardware key.
     */
    public void onBack(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (controller != null && controller.isFullScreen){
            controller.changeScreen();
        }else {
            quit();
        }

    }
    /**
     * Playback is stopped before the activity finishes.
     */
    public void quit(){
        if (live_videoview != null) {
            live_videoview.stopPlayback();
        }
        context.finish();
        super.onBackPressed();
    }


    /**
     * 监听事件初始化
     */
    private void initListener() {
        // Auto-advance on completion: the next programme plays live if it has started and not
        // ended, and as a replay if it started and has ended; a future programme or the end of the
        // list leaves playback stopped. Example: at 20:30 a next programme from 20:00 to 21:00
        // plays live.
        controller.completeListener = new VideoViewController.OnCompleteListener() {
            @Override
            public void onCompletion() {
                if (right_list == null || index + 1 >= right_list.size()) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                EPGDetailBean epgDetailBean = right_list.get(++index);
                if (epgDetailBean.timeStamp < currentTime && epgDetailBean.endTimeStamp > currentTime) {
                    tvLiveContentAdapter.currentPlayIndex = index;
                    getCurrentPlay(epgDetailBean,true);
                } else if (epgDetailBean.timeStamp < currentTime) {
                    tvLiveContentAdapter.currentPlayIndex = index;
                    getCurrentPlay(epgDetailBean,false);
                }
            }
        };
        // A tap toggles the title bar. When the bar reappears the back button stays hidden on the
        // main screen outside fullscreen, and hideProgress schedules the bar to hide again after 5
        // seconds.
        controller.onVideoClickListener = new VideoViewController.OnVideoClickListener() {
            @Override
            public void onVideClick(boolean isFullScreen, boolean isLoked) {
                if(livetitle_layout != null){
                    if (livetitle_layout.isShown()){
                        livetitle_layout.setVisibility(View.GONE);
                        title_back.setVisibility(View.GONE);
                    }else {
                        livetitle_layout.setVisibility(View.VISIBLE);
                        if (InstanceOfUtils.isInstanceOfMain(context) && !isFullscreen){
                            title_back.setVisibility(View.GONE);
                        }else {
                            title_back.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                    }
                }
            }
        };
        // For live play the drag value is stored as it is. For a replay, the parsed delay is added
        // to Utils.calcTimeDiff of the programme's StartTime and the sum is formatted as
        // yyyy-MM-dd HH:mm:ss, so blockingtime compares a full date-time in both cases before
        // dragPlay runs.
        controller.dragScreenChangeProgressListener = new VideoViewController.OnDragScreenChangeProgressListener() {
            @Override
            public void onDragScreenChangeProgress(String delay) {
                if (isCurrentLive){
                    dragPlayDelay = delay;
                }else {
                    if (epgDetailBean != null){
                        dragPlayDelay = Utils.changeTimestamp2Date(String.valueOf(Utils.calcTimeDiff(epgDetailBean.StartTime)+Long.parseLong(delay)),"yyyy-MM-dd HH:mm:ss");
                    }
                }
                if (blockingtime() && controller != null){
                    controller.pause();
                    controller.setblockTime(true);
                }else {
                    dragPlay(delay);
                }
            }
        };
        // Records the fullscreen state. On the main screen the back button shows only in
        // fullscreen, share is hidden in fullscreen, and the new state is broadcast as action
        // 1003, which this class's own receiver ignores.
        controller.screenChangeListener = new VideoViewController.OnScreenChangeListener() {
            @Override
            public void onScreenChange(boolean isFullScreen) {
                WatchTVDetailDefaultAssist.this.isFullscreen = isFullScreen;
                if (InstanceOfUtils.isInstanceOfMain(context)){
                    if (isFullScreen){
                        title_back.setVisibility(View.VISIBLE);
                    }else {
                        title_back.setVisibility(View.GONE);
                    }
                }
                if (isFullScreen){
                    iamge_share.setVisibility(View.GONE);
                }else {
                    iamge_share.setVisibility(View.VISIBLE);
                }
                LocalBroadcastManager.getInstance(context).
                        sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").
                                putExtra("action", 1003).putExtra("isFullScreen",isFullScreen));

            }
        };
        // Title bar and back button are hidden while the reported flag is true and shown when it
        // is false.
        controller.onLockClickListener = new VideoViewController.OnLockClickListener() {
            @Override
            public void onLockClick(boolean isFullScreen) {
                livetitle_layout.setVisibility(isFullScreen?View.GONE:View.VISIBLE);
                title_back.setVisibility(isFullScreen?View.GONE:View.VISIBLE);
            }
        };
        // Any show or hide of the controller restarts the 5-second auto-hide of the title bar.
        controller.showHideListnener = new VideoViewController.ShowHideListnener() {
            @Override
            public void showhide() {
                hideProgress();
            }
        };
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Choosing a date tab replaces the programme list with that date's programmes in place and
        // takes its block ranges when present; if the date has none, the previous ranges stay.
        // changeEpg then refreshes and scrolls the list.
        tvLiveTimeAdapter.setOnUpdateRightItemListener(new TvLiveTimeAdapter.UpdateRightItemListener() {
            @Override
            public void UpdateRightItem(int position) {
                right_list.clear();
                right_list.addAll(list.get(position).Data);
                if (channelDetailData.epg.EPG != null && channelDetailData.epg.EPG.size() > 0 && channelDetailData.epg.EPG.get(position).blockTime != null){

                    blockTimeList = channelDetailData.epg.EPG.get(position).blockTime;

                }
                changeEpg(position);
            }
        });
        iamge_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting automaticallPlay to 1 first lets getCurrentPlay pass its traffic-tips
                // check instead of showing the tips again.
                MyApplication.automaticallPlay = 1;
                // A programme the user chose plays through the same checks; else the first live line.
                if (epgDetailBean != null) {
                    getCurrentPlay(epgDetailBean, isCurrentLive);
                } else if (urlList != null && urlList.size() > 0){
                    playUrl(urlList.get(0).url);
                }

                controller.setVisibility(View.VISIBLE);
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Acts only when JsonUtils.checkStringIsNull(delay) returns true. For live it builds a
     * time-shift URL from playBackUrl: starttime from the drag time, endtime from the controller's
     * day end, both divided by 1000, joined with "&" when the base already has "?" and "?"
     * otherwise, e.g. base?starttime=S&endtime=E&find=2. A replay just seeks within the current
     * stream.
     */
    private void dragPlay(String delay) {
        if (JsonUtils.checkStringIsNull(delay)){
            if (isCurrentLive){
                String url = playBackUrl+(playBackUrl.contains("?") ? "&":"?")+"starttime="+Utils.calcTimeDiff(delay) / 1000 +"&endtime="+Utils.calcTimeDiff(controller.getDayEndtime(null)) / 1000+"&find=2";
                controller.resetLivePlayer();
                controller.delay = delay;
                controller.play(url);
            }else {
                controller.setSeekTo();
            }
        }
    }

    /**
     * Message 1, posted by hideProgress, hides the title bar and back button.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (livetitle_layout != null){
                        livetitle_layout.setVisibility(View.GONE);
                        title_back.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        };
    };
    /**
     * Removing any pending message first makes repeated taps restart the 5-second window instead
     * of stacking several hides.
     */
    private void hideProgress(){
        if (handler != null){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }



    /**
     * The dialog is built once from the channel's name, image and URL and then reused; the
     * platform filter and globalId are set again before every show.
     */
    public void share() {
        // Until the channel detail has arrived there is nothing to share.
        if (channelDetailData == null) {
            return;
        }
        if(shareDialog==null){
            shareDialog=new ShareDialog(context,false,channelDetailData.channelName,channelDetailData.channelName,channelDetailData.shareImg,channelDetailData.shareUrl);
        }
        shareDialog.filterPlatform=new int[]{4,5,6};
        shareDialog.globalId=globalId;
        shareDialog.show();
    }

    /**
     * Shows the programmes of the date at position. If that date is the playing date, the list
     * scrolls to its nowPlayEpgIndex after layout by posting to the view; any other date scrolls
     * to the top. An empty date list returns 0 without touching the adapter.
     */
    private int changeEpg(int position) {
        if (list == null || list.size() == 0){
            return 0;
        }
        EPGBean epgBean = list.get(position);
        List<EPGDetailBean> data = epgBean.Data;
        tvLiveContentAdapter.selectDateIndex = position;
        tvLiveContentAdapter.currentDateIndex = nowPlayDateIndex;
        tvLiveContentAdapter.right_list = data;
        tvLiveContentAdapter.notifyDataSetChanged();
        if (tvLiveContentAdapter.selectDateIndex == tvLiveContentAdapter.currentDateIndex){
            rv_content.post(new Runnable() {
                @Override
                public void run() {
                    rv_content.setSelection(epgBean.nowPlayEpgIndex);
                }
            });

        }else {
            rv_content.smoothScrollToPosition(0);
        }
        return 0;
    }
    /**
     * When getNetworkState returns 0 it shows a back button and an inflated no-network view
     * instead of loading. Its reload button checks again, toasting while the state is still 0, and
     * otherwise hides the view and fetches.
     */
    private void initData() {
        if (NetTools.getInstance().getNetworkState(context) == 0) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setImageResource(Res.getMipMapID("back"));
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            View loadNet = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            ll_no_net = loadNet.findViewById(Res.getWidgetID("ll_no_net"));
            tv_reload = loadNet.findViewById(Res.getWidgetID("tv_reload"));
            no_net.addView(loadNet);
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetTools.getInstance().getNetworkState(context) == 0) {
                        ToastUtils.showToast(context, "无网络");
                        return;
                    }
                    image_back.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.GONE);
                    no_net.setVisibility(View.GONE);
                    getChannelPlay();

                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.VISIBLE);
        } else {
            getChannelPlay();
        }
    }
    /**
     * Single fetch path shared by the first load and the reload button.
     */
    private void getChannelPlay() {
        getChannelDetail();
    }

    /**
     * Requests the channel detail with the stored ids and the argument 7; the callback below fills
     * all screen state from the response.
     */
    private void getChannelDetail() {
        HomBiz.getInstance().getChannelDetail(context, channelId, globalId, 7, new OnHttpRequestListener<ChannelDetailBean>() {

            @Override
            public void onResult(int requestID, String resultMsg, ChannelDetailBean data) {
                // With no data or no schedule dates, share is hidden and nothing else is filled.
                if (data == null || data.epg.EPG.size() == 0) {
                    iamge_share.setVisibility(View.GONE);
                    return;
                }

                nowPlayDateIndex = data.epg.nowPlayDateIndex;
                channelDetailData = data;
                tv_title.setText(data.channelName);
                // Sorts the entries of the first liveInfo item: type "hls" into urlList and the
                // rest into urlBackList; the adapter receives the full entry list.
                if (data.liveInfo != null && data.liveInfo.data != null && data.liveInfo.data.size() > 0) {
                    ChannelPlayBean channelPlayBean = data.liveInfo;
                    for(int y=0;y<channelPlayBean.data.get(0).playInfos.size();y++){
                        ChannelUrlBean channelUrlBean = channelPlayBean.data.get(0).playInfos.get(y);
                        if ("hls".equals(channelUrlBean.type)){
                            urlList.add(channelUrlBean);
                        }else {
                            urlBackList.add(channelUrlBean);
                        }
                    }
                    tvLiveContentAdapter.urlList = channelPlayBean.data.get(0).playInfos;
                    // Same traffic-tips gate as getCurrentPlay; when the tips show, nothing plays
                    // yet.
                    if (NetTools.getInstance().getNetworkState(context) == 3 && MyApplication.automaticallPlay == 0) {
                        rl_traffic_tips.setVisibility(View.VISIBLE);
                        controller.setVisibility(View.INVISIBLE);
                    } else {
                        if (urlList != null && urlList.size() > 0) {
                            // The replay base URL is taken from the first non-hls entry, or from
                            // the first live entry when there is none.
                            playBackUrl = (urlBackList.isEmpty() ? urlList : urlBackList).get(0).replayUrl;
                            // Outside the main screen the first hls entry plays at once; on the
                            // main screen playback waits for setUserVisibleHint.
                            if (!InstanceOfUtils.isInstanceOfMain(context)){
                                playUrl(urlList.get(0).url);
                            }

                        }
                        rl_traffic_tips.setVisibility(View.GONE);
                    }

                }
                long currentTime = System.currentTimeMillis();

                list.addAll(data.epg.EPG);
                tvLiveTimeAdapter.notifyDataSetChanged();
                // Scrolls the date strip to show today's tab with up to two tabs before it:
                // today_index 5 scrolls to 3, 1 scrolls to 0, and 0 scrolls to 0.
                if(data.today_index != -1 && data.today_index - 2 < list.size() && data.today_index - 2 >= 0){
                    rv_time.scrollToPosition(data.today_index - 2);
                }else if (data.today_index != -1 && data.today_index - 1 < list.size()&& data.today_index - 1 >= 0){
                    rv_time.scrollToPosition(data.today_index - 1);
                }else if (data.today_index != -1 && data.today_index <list.size()){
                    rv_time.scrollToPosition(data.today_index);
                }
                if (list == null || list.size() == 0){
                    return;
                }
                // With today_index -1 the last date tab supplies the programme list; otherwise
                // today's tab does. Both the live and current play index start at that date's
                // nowPlayEpgIndex.
                if (data.today_index == -1) {
                    right_list.addAll(list.get(list.size() - 1).Data);
                    tvLiveContentAdapter.livePlayingIndex = list.get(list.size() - 1).nowPlayEpgIndex;
                    tvLiveContentAdapter.currentPlayIndex = list.get(list.size() - 1).nowPlayEpgIndex;
                } else {
                    right_list.addAll(list.get(data.today_index).Data);
                    tvLiveContentAdapter.livePlayingIndex = list.get(data.today_index).nowPlayEpgIndex;
                    tvLiveContentAdapter.currentPlayIndex = list.get(data.today_index).nowPlayEpgIndex;
                }

                // currentDate and currentPos come from the last tab whatever today_index is, and
                // the adapter's epgLength, selectDateIndex and currentDateIndex all become that
                // index, e.g. 6 for seven tabs.
                currentDate = list.get(list.size()-1).Date;

                currentPos = list.size() - 1;
                tvLiveContentAdapter.epgLength = tvLiveContentAdapter.selectDateIndex = tvLiveContentAdapter.currentDateIndex = currentPos;
                if (data.epg.EPG != null && data.epg.EPG.size() >= data.today_index && data.today_index != -1 && data.epg.EPG.get(data.today_index).blockTime != null){

                    blockTimeList = data.epg.EPG.get(data.today_index).blockTime;
                }
                // The block check runs one second after the response and either pauses the player
                // in the blocked state or clears that state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (blockingtime() && controller != null){
                            controller.setblockTime(true);
                            is_play = false;
                            controller.pause();
                        }else {
                            if (controller != null){
                                controller.setblockTime(false);
                            }
                        }
                    }
                },1000);
                // Outside the main screen, setFirstUrl finds the programme airing now and starts
                // its live stream.
                if (!InstanceOfUtils.isInstanceOfMain(context)){
                    setFirstUrl();
                }

                // Once the current time is past the last tab's DateStamp, that tab is the playing
                // date, and the list is positioned with two rows above the live item:
                // livePlayingIndex 10 selects 8, while 2 or less selects the item itself.
                if(list != null && list.size() > 0 && currentTime > list.get(list.size()-1).DateStamp ){
                    nowPlayDateIndex = list.size()-1;
                    rv_content.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvLiveContentAdapter.livePlayingIndex > 2){
                                rv_content.setSelection(tvLiveContentAdapter.livePlayingIndex - 2);
                            }else {
                                rv_content.setSelection(tvLiveContentAdapter.livePlayingIndex);
                            }
                        }
                    });
                }


                tvLiveContentAdapter.notifyDataSetChanged();

            }


        });
    }
    private List<ChannelUrlBean> urlBackList = new ArrayList<>();
    /**
     * Checks the block ranges in one of three ways. With a drag time, it returns true when that
     * time lies in any range from start (included) to end (excluded). With no drag and a current
     * programme that is neither the last nor -1, it returns true when the programme starts in a
     * range or the next one starts strictly inside it: a range of 20:00–21:00 with programmes at
     * 19:30 and 20:30 matches. Otherwise the programme's start and 23:59:59 of its day are used.
     */
    public boolean blockingtime(){
        if (blockTimeList == null || blockTimeList.size() == 0){
            return false;
        }
        for (int x = 0; x < blockTimeList.size(); x++) {
            if (!TextUtils.isEmpty(dragPlayDelay)){
                BlockTimeBean blockTimeBean = blockTimeList.get(x);
                long time = Utils.calcTimeDiff(dragPlayDelay);
                if (time >= Utils.changeDate2Stamp(blockTimeBean.startTime, "yyyy-MM-dd HH:mm:ss") && time < Utils.changeDate2Stamp(blockTimeBean.endTime, "yyyy-MM-dd HH:mm:ss")){
                    return true;
                }
            }else if (tvLiveContentAdapter != null && tvLiveContentAdapter.currentPlayIndex != right_list.size() -1 && tvLiveContentAdapter.currentPlayIndex != -1) {
                BlockTimeBean blockTimeBean = blockTimeList.get(x);
                if (right_list.size() > tvLiveContentAdapter.currentPlayIndex) {
                    EPGDetailBean epgDetailBean = right_list.get(tvLiveContentAdapter.currentPlayIndex);
                    if (epgDetailBean.timeStamp >= Utils.changeDate2Stamp(blockTimeBean.startTime, "yyyy-MM-dd HH:mm:ss")
                            && epgDetailBean.timeStamp < Utils.changeDate2Stamp(blockTimeBean.endTime, "yyyy-MM-dd HH:mm:ss")
                            || right_list.get(tvLiveContentAdapter.currentPlayIndex+1).timeStamp > Utils.changeDate2Stamp(blockTimeBean.startTime, "yyyy-MM-dd HH:mm:ss")
                            && right_list.get(tvLiveContentAdapter.currentPlayIndex+1).timeStamp < Utils.changeDate2Stamp(blockTimeBean.endTime, "yyyy-MM-dd HH:mm:ss")) {
                        return true;
                    }
                }

            }else {
                BlockTimeBean blockTimeBean = blockTimeList.get(x);
                if (right_list.size() > tvLiveContentAdapter.currentPlayIndex && tvLiveContentAdapter.currentPlayIndex != -1){
                    EPGDetailBean epgDetailBean = right_list.get(tvLiveContentAdapter.currentPlayIndex);
                    long dateStamp = epgDetailBean.timeStamp;
                    String date = Utils.changeTimestamp2Date(String.valueOf(dateStamp), "yyyy-MM-dd")+" 23:59:59";
                    long endTime = Utils.changeDate2Stamp(date, "yyyy-MM-dd HH:mm:ss");
                    if( dateStamp >= Utils.changeDate2Stamp(blockTimeBean.startTime, "yyyy-MM-dd HH:mm:ss") && dateStamp < Utils.changeDate2Stamp(blockTimeBean.endTime, "yyyy-MM-dd HH:mm:ss")
                            || endTime > Utils.changeDate2Stamp(blockTimeBean.startTime, "yyyy-MM-dd HH:mm:ss") && endTime < Utils.changeDate2Stamp(blockTimeBean.endTime, "yyyy-MM-dd HH:mm:ss")){

                        return true;
                    }
                }
            }

        }
        return false;
    }
    /**
     * Marks the view as prepared so onResume may restart it, and refreshes the controller's screen
     * size before playing.
     */
    private void playUrl(String playUrl) {
        isViewPrepared = true;
        controller.getScreenSize();
        controller.play(playUrl);
    }

    /**
     * 设置url
     */
    private void setFirstUrl() {
        if (right_list == null || right_list.size() == 0){
            return;
        }
        for (int x = 0; x < right_list.size(); x++) {
            EPGDetailBean epgDetailBean = right_list.get(x);
            long currentTime = System.currentTimeMillis();
            long dateStamp = epgDetailBean.timeStamp;
            String date = Utils.changeTimestamp2Date(String.valueOf(dateStamp), "yyyy-MM-dd")+" 23:59:59";
            long endTime = Utils.changeDate2Stamp(date, "yyyy-MM-dd HH:mm:ss");
            if (x != (right_list.size() -1)){
                if (currentTime >= dateStamp && currentTime < right_list.get(x+1).timeStamp ){
                    rv_content.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvLiveContentAdapter.currentPlayIndex > 2){
                                rv_content.setSelection(tvLiveContentAdapter.currentPlayIndex - 2);
                            }else {
                                rv_content.setSelection(tvLiveContentAdapter.currentPlayIndex);
                            }
                        }
                    });
                    getUrl(epgDetailBean,true,dateStamp, right_list.get(x+1).timeStamp);
                }
            }else {
                if (currentTime >= dateStamp && currentTime < endTime ){
                    rv_content.setSelectionFromTop(x + 1, Utils.getSize(rv_content,1));
                    getUrl(epgDetailBean,true,dateStamp, endTime);
                }
            }
        }
    }
    /**
     * Returns true for a missing or empty adapter. Otherwise it returns true when the last visible
     * position is the last item or the one before it, and that child's bottom does not pass the
     * list's bottom.
     */
    protected boolean isLastItemVisible(ListView lv) {
        final Adapter adapter = lv.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = lv.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition
                    - lv.getFirstVisiblePosition();
            final View lastVisibleChild = lv.getChildAt(Math.min(childIndex,
                    lv.getChildCount() - 1));
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= lv.getBottom();
            }
        }
        return false;
    }
    /**
     * On the main screen, the first visible hint starts playback once and then this flag is
     * cleared.
     */
    public boolean isFirstPlay = true;
    /**
     * Scans every entry and plays each one that matches, so a later match replaces an earlier one.
     * Live plays "hls" entries with one quality label when getNetworkState returns 2 and the other
     * label otherwise, the latter also skipped under the traffic-tips gate. Replay uses
     * "hlsreview" entries with starttime and endtime in seconds appended, and both branches update
     * playBackUrl.
     */
    private void getUrl(EPGDetailBean epgDetailBean, boolean isLive, long dateStamp, long date) {
        if (isLive) {
            controller.isLivePlay(true);
            for (int y = 0; y < urlList.size(); y++) {
                if (NetTools.getInstance().getNetworkState(context) == 2) {
                    if (urlList.get(y).type.equals("hls") && urlList.get(y).description.equals("高清")) {
                        playBackUrl = urlList.get(y).replayUrl;
                        playUrl(urlList.get(y).url);
                    }
                } else {

                    if (urlList.get(y).type.equals("hls") && urlList.get(y).description.equals("标清")) {
                        if (!(NetTools.getInstance().getNetworkState(context) == 3 && MyApplication.automaticallPlay == 0)) {
                            playBackUrl = urlList.get(y).replayUrl;
                            playUrl(urlList.get(y).url);
                        }

                    }
                }

            }
        }else{
            controller.isLivePlay(false);
            for (int y = 0; y < urlList.size(); y++) {
                if (NetTools.getInstance().getNetworkState(context) == 2) {
                    if (urlList.get(y).type.equals("hlsreview") && urlList.get(y).description.equals("高清")) {
                        playBackUrl = urlList.get(y).replayUrl;
                        playUrl(urlList.get(y).url+(urlList.get(y).url.contains("?") ? "&":"?")+"starttime="+dateStamp / 1000 +"&endtime="+date / 1000+"&find=2");
                    }
                } else {

                    if (urlList.get(y).type.equals("hlsreview") && urlList.get(y).description.equals("标清")) {
                        playBackUrl = urlList.get(y).replayUrl;
                        playUrl(urlList.get(y).url+(urlList.get(y).url.contains("?") ? "&":"?")+"starttime="+dateStamp / 1000 +"&endtime="+date / 1000+"&find=2");
                    }
                }

            }
        }

    }
    /**
     * Action 117 pauses the player and shows the play icon; every other action, including 1003
     * sent by this class, is ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            if (action == 117) {
                if (controller != null) {
                    controller.changePlayImage(true);
                    controller.pause();
                }
            }

        }
    };
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (InstanceOfUtils.isInstanceOfMain(context) && isVisibleToUser && controller != null && !controller.isPlaying()){
            if (urlList != null && urlList.size()> 0 && isFirstPlay){
                controller.resetPlayer();
                playUrl(urlList.get(0).url);
                isFirstPlay = false;
            }
        }else if (InstanceOfUtils.isInstanceOfMain(context) && controller != null && controller.isPlaying()){
            controller.changePlayImage(true);
            controller.pause();
        }


        super.setUserVisibleHint(isVisibleToUser);
    }

}
