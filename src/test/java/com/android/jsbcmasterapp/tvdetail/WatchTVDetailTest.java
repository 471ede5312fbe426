/*
 * Drives WatchTVDetailActivity under Robolectric against a BackendServer that is started before
 * each test and stopped after it, and checks channel loading, live and replay playback, the
 * mobile-data prompt, blocked periods, bookings, full screen and the offline reload view. Each
 * test sets the network if needed, then calls open() and usually loaded() before asserting. The
 * helpers reach into the activity's assist, the programme adapter and the player controller so
 * that taps and checks act on what the screen shows.
 */
package com.android.jsbcmasterapp.tvdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.tvdetail.model.WatchTVDetailDefaultAssist;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.view.VideoViewController;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchTVDetailTest {
    /**
     * Expected live playback path, built from the server's base URL; the live-playback assertions
     * compare the video path with it.
     */
    private String live;
    private BackendServer server;
    private ActivityController<WatchTVDetailActivity> host;
    private WatchTVDetailDefaultAssist assist;
    private ShadowVideoView video;
    private VideoViewController controller;
    private TvLiveContentAdapter programmes;

    @Before
    public void setUp() throws Exception {
        // The server's url() is the base of every expected path, so `live` and window() only match
        // paths the activity builds from this same server.
        server = StandIn.start();
        live = server.url() + "live/1/hd.m3u8";
        // Wi-Fi is the default so playback starts without the traffic prompt; a test that needs
        // another network calls network() again before open(), because the activity checks the
        // network while it is set up.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // `host` is only assigned in open(), so every test must call open() or this line has
        // nothing to close.
        host.pause().stop().destroy();
        server.stop();
    }

    /**
     * A negative type clears the active network, which reads as no connection; any other type
     * becomes a connected network of that type with subtype 0.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        return (T) host.get().findViewById(host.get().getResources().getIdentifier(id, "id", host.get().getPackageName()));
    }

    /** Opens channel 1 as its TV-live article does. */
    private void open() {
        // setup() takes the activity through create, start and resume, with channel "1" and global
        // id "1004" as extras.
        host = Robolectric.buildActivity(WatchTVDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WatchTVDetailActivity.class).putExtra("channelId", "1").putExtra("globalId", "1004")).setup();
        // The cast assumes the activity is built with its default assist; the tests read the
        // loaded days from it.
        assist = (WatchTVDetailDefaultAssist) host.get().assist;
        video = shadowOf((VideoView) view("live_videoview"));
        ViewGroup top = view("top");
        // The controller is taken to be the last child added to the "top" view; if another view is
        // added after it, this cast fails.
        controller = (VideoViewController) top.getChildAt(top.getChildCount() - 1);
        // Despite its prefix, "rv_content" is a ListView whose adapter is the programme list for
        // the selected day.
        programmes = (TvLiveContentAdapter) ((ListView) view("rv_content")).getAdapter();
    }

    /**
     * Polls up to 1000 rounds of idling the main looper and sleeping 5 ms, about five seconds at
     * most, until the days have loaded; the final idle runs work posted once the data arrived. A
     * timeout does not fail here; the later assertions do.
     */
    private void loaded() throws InterruptedException {
        for (int i = 0; i < 1000 && assist.list.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a new row with no view to reuse, so each call shows the adapter's current state, and
     * a click reaches that row's own listeners.
     */
    private View row(int position) {
        return programmes.getView(position, null, (ListView) view("rv_content"));
    }

    private String state(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_state)).getText().toString();
    }

    /**
     * Creates and binds a throwaway holder for the date tab at `position` and clicks it, which
     * runs the same handler as tapping that tab; in these tests index 6 holds today's programmes
     * and 5 the day before.
     */
    private void day(int position) {
        RecyclerView.ViewHolder holder = assist.tvLiveTimeAdapter.createViewHolder((RecyclerView) view("rv_time"), 0);
        assist.tvLiveTimeAdapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Expected replay path: the millisecond timestamps are divided by 1000, so a programme from
     * 3,600,000 to 7,200,000 ms gives starttime=3600&endtime=7200.
     */
    private String window(EPGDetailBean p) {
        return server.url() + "review/1/sd.m3u8?starttime=" + p.timeStamp / 1000 + "&endtime="
                + p.endTimeStamp / 1000 + "&find=2";
    }

    @Test
    public void showsTheChannelAndPlaysWhatIsOnAir() throws Exception {
        open();
        loaded();
        assertEquals("新闻频道", ((TextView) view("tv_title")).getText().toString());
        // Seven date tabs, and eight programmes for the day shown on open.
        assertEquals(7, ((RecyclerView) view("rv_time")).getAdapter().getItemCount());
        assertEquals(8, programmes.getCount());
        // Today's on-air index must equal the adapter's current index, whose row shows the live
        // state text in red while the live path starts.
        int onAir = assist.list.get(6).nowPlayEpgIndex;
        assertEquals(onAir, programmes.currentPlayIndex);
        assertEquals("直播", state(onAir));
        assertEquals(Color.RED, ((TextView) row(onAir).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(live, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        view("iamge_share").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplayPlaysItsWindowAndCompletionMovesOn() throws Exception {
        open();
        loaded();
        day(5);
        // On the earlier day a past programme shows the replay state text, and tapping it plays
        // its time window.
        assertEquals("回看", state(2));
        row(2).performClick();
        List<EPGDetailBean> yesterday = assist.list.get(5).Data;
        assertEquals(window(yesterday.get(2)), video.getVideoPath());
        assertEquals("回看", ((TextView) view("livetype_tv")).getText().toString());
        // The completion listener is called directly with a null player, which moves play to the
        // next programme, index 3, and its window.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(window(yesterday.get(3)), video.getVideoPath());
        assertEquals(3, programmes.currentPlayIndex);
    }

    @Test
    public void mobileDataAsksBeforePlaying() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // With automatic play at 0 on mobile data, the traffic tips show and nothing is loaded
        // until the user taps to continue.
        MyApplication.automaticallPlay = 0;
        open();
        loaded();
        assertEquals(View.VISIBLE, view("rl_traffic_tips").getVisibility());
        assertNull(video.getVideoPath());
        view("tv_keep_play").performClick();
        assertEquals(live, video.getVideoPath());
        assertEquals(View.GONE, view("rl_traffic_tips").getVisibility());
        // Asked again for a chosen replay, it is that programme that plays.
        MyApplication.automaticallPlay = 0;
        day(5);
        row(2).performClick();
        assertEquals(View.VISIBLE, view("rl_traffic_tips").getVisibility());
        view("tv_keep_play").performClick();
        assertEquals(window(assist.list.get(5).Data.get(2)), video.getVideoPath());
    }

    @Test
    public void aChannelWithLiveLinesOnlyStillPlays() throws Exception {
        // Removes the entry at index 1 from channel 0's lines in the server data before the
        // activity loads, leaving the live line to play.
        server.data().getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("lines").remove(1);
        open();
        loaded();
        assertEquals(live, video.getVideoPath());
    }

    @Test
    public void blockPeriodsAreNotPlayed() throws Exception {
        open();
        loaded();
        EPGBean yesterday = assist.list.get(5);
        day(5);
        row(0).performClick();
        View blocked = controller.findViewById(R.id.tv_block);
        assertEquals(View.GONE, blocked.getVisibility());
        // A drag to 02:30, inside the stand-in's 02:00-03:00 block.
        controller.dragScreenChangeProgressListener.onDragScreenChangeProgress(String.valueOf(150 * 60000));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, blocked.getVisibility());
        // A block from 06:00 keeps the programme starting then from playing.
        yesterday.blockTime.get(0).startTime = yesterday.Date + " 06:00:00";
        yesterday.blockTime.get(0).endTime = yesterday.Date + " 07:00:00";
        row(1).performClick();
        assertEquals(window(yesterday.Data.get(0)), video.getVideoPath());
        assertEquals(View.VISIBLE, blocked.getVisibility());
        row(2).performClick();
        assertEquals(window(yesterday.Data.get(2)), video.getVideoPath());
        assertEquals(View.GONE, blocked.getVisibility());
    }

    @Test
    public void bookingSetsTheReminderAndCancellingRemovesIt() throws Exception {
        open();
        loaded();
        NotificationManager notes = (NotificationManager) host.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Moves today's last programme one minute into the future, lasting 3,600,000 ms, so
        // tapping its row books it.
        EPGDetailBean coming = assist.list.get(6).Data.get(7);
        coming.timeStamp = System.currentTimeMillis() + 60000;
        coming.endTimeStamp = coming.timeStamp + 3600000;
        row(7).performClick();
        assertEquals("已预约", state(7));
        row(7).performClick();
        assertEquals("预约", state(7));
        // Advances the main looper clock past the one-minute start, so a booking left in place
        // would have posted its reminder by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, shadowOf(notes).size());
        row(7).performClick();
        // After rebooking, adding the same programme again returns false, as does adding the
        // earlier day's programme 7.
        assertFalse(AppointmentUtils.getInstance().addAppointment(host.get(), "", coming, assist.channelDetailData.epg));
        assertFalse(AppointmentUtils.getInstance().addAppointment(host.get(), "", assist.list.get(5).Data.get(7),
                assist.channelDetailData.epg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The reminder posted after the next 61 seconds carries the channel title.
        assertEquals("新闻频道", shadowOf(notes.getActiveNotifications()[0].getNotification()).getContentTitle());
    }

    @Test
    public void fullScreenIsToldAnd117Pauses() throws Exception {
        open();
        loaded();
        final List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(host.get());
        BroadcastReceiver watch = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        };
        broadcasts.registerReceiver(watch, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        controller.findViewById(R.id.iv_full).performClick();
        // LocalBroadcastManager delivers through the main looper, so it is idled before the
        // received intents are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1003, sent.get(0).getIntExtra("action", 0));
        assertTrue(sent.get(0).getBooleanExtra("isFullScreen", false));
        host.get().onBackPressed();
        // Both must be false: back leaves full screen and does not finish the activity.
        assertFalse(controller.isFullScreen || host.get().isFinishing());
        // Action 117 sent on the same local action is what pauses the video.
        broadcasts.sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 117));
        ShadowLooper.idleMainLooper();
        broadcasts.unregisterReceiver(watch);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void withoutNetworkTheReloadViewLoads() throws Exception {
        network(-1);
        open();
        assertEquals(View.VISIBLE, view("no_net").getVisibility());
        // Nothing to share before the channel has come.
        view("iamge_share").performClick();
        // No dialog has been shown in this test, so a null latest dialog means the share tap did
        // nothing before the channel loaded.
        assertNull(ShadowDialog.getLatestDialog());
        network(ConnectivityManager.TYPE_WIFI);
        // Reload runs only after Wi-Fi is restored, then loads the channel and starts the live
        // path.
        view("tv_reload").performClick();
        loaded();
        assertEquals(View.GONE, view("no_net").getVisibility());
        assertEquals(live, video.getVideoPath());
    }
}
