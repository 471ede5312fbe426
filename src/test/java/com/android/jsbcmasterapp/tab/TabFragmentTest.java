/*
 * Checks the bottom tab bar that TabFragment builds inside MainActivity, against a local
 * BackendServer whose theme answer is held back 800 ms. A local broadcast receiver, registered
 * before setup, records every action code and sets started once both 121 (theme applied) and 119
 * (bar rebuilt) have arrived; most tests wait on that first. Tests then send actions on the same
 * local broadcast to toggle the user-tab dot, hide the bar for full screen, restyle it, return to
 * the default tab and rebuild it from a new tab list. One test follows a web tab's sign-in request
 * through to its result. setUp and tearDown pair each registration, activity and server with its
 * release.
 */
package com.android.jsbcmasterapp.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.fragment.CommonTabFragment;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {
    /**
     * The action shared by the app's local broadcasts; the int extra "action" carries the code.
     */
    private static final String ACTION = "com.android.jsbcmasterapp.localbroadcast_action";
    /**
     * Stays null until both codes have been seen, and StandIn.await waits on it.
     */
    private final AtomicReference<Boolean> started = new AtomicReference<>();
    private final Set<Integer> seen = new HashSet<>();
    private final BroadcastReceiver watch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            seen.add(intent.getIntExtra("action", 0));
            // Either arrival order sets the flag, because only membership in seen is checked.
            if (seen.contains(119) && seen.contains(121)) {
                started.set(true);
            }
        }
    };
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private TabFragment tabs;
    private LinearLayout bar;

    @Before
    public void setUp() throws Exception {
        // Clears any theme left by an earlier test, so the first colours come from the server.
        AppSettingConfig.theme = null;
        server = StandIn.start();
        // The theme answers late: the tabs, asked at the same time, would come first.
        server.route("/app/theme", r -> {
            // Sleeping on the server side makes the theme answer arrive after the tabs answer.
            Thread.sleep(800);
            return server.data().get("theme");
        });
        controller = Robolectric.buildActivity(MainActivity.class);
        // Registered on the built but not yet set up activity, so broadcasts sent during setup are
        // caught.
        LocalBroadcastManager.getInstance(controller.get()).registerReceiver(watch, new IntentFilter(ACTION));
        MainActivity activity = controller.setup().get();
        tabs = (TabFragment) activity.getSupportFragmentManager().findFragmentById(Res.getWidgetID("tab_fragment"));
        bar = (LinearLayout) activity.findViewById(Res.getWidgetID("bottom_menu"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(controller.get()).unregisterReceiver(watch);
        // Takes the activity down in lifecycle order before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    private TextView title(int i) {
        return bar.getChildAt(i).findViewById(Res.getWidgetID("menu_text"));
    }

    private View part(int i, String id) {
        return bar.getChildAt(i).findViewById(Res.getWidgetID(id));
    }

    private View barLayout() {
        return controller.get().findViewById(Res.getWidgetID("bottom_menu_layout"));
    }

    /**
     * Sends the action code and one boolean extra, then runs the main looper so receivers have
     * acted before the next assertion.
     */
    private void send(int action, String key, boolean value) {
        LocalBroadcastManager.getInstance(controller.get())
                .sendBroadcast(new Intent(ACTION).putExtra("action", action).putExtra(key, value));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheTabsAndATapSwitches() throws Exception {
        // The bar shows three buttons, and the second carries the service tab's title.
        assertEquals(3, bar.getChildCount());
        assertEquals("服务", title(1).getText().toString());
        // The home tab is a news column.
        Fragment home = tabs.fragment;
        assertTrue(home instanceof CommonTabFragment && home.isVisible());

        StandIn.await(started);
        // 121: the theme's colours; 119, after it: the bar is rebuilt from obtainTabs' tabs with them.
        assertSame(ModuleConfig.moduleBean.tabs.get(2), bar.getChildAt(2).getTag());
        assertEquals(Color.parseColor("#FAFAFA"), ((ColorDrawable) barLayout().getBackground()).getColor());
        assertEquals(Color.parseColor("#C62828"), title(0).getCurrentTextColor());
        // The rebuild keeps the same home fragment instance.
        assertSame(home, tabs.fragment);

        String voice = "http://127.0.0.1/voice.mp3";
        // Registers a 1000 ms clip for the url so the shadow player can prepare it; the tab switch
        // must then stop playback and clear the url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayerUtils.getInstance().playVideo(controller.get(), null, voice, 0);
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(PlayerUtils.getInstance().url);
        // "user" has no module.
        assertTrue(tabs.fragment instanceof NotFoundFragment && tabs.fragment.isVisible());
        assertTrue(home.isHidden());
        // The tab that was selected goes back to the unselected grey, and the tapped tab takes the
        // selected colour.
        assertEquals(Color.parseColor("#757575"), title(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#C62828"), title(2).getCurrentTextColor());
    }

    @Test
    public void aSignInResultReachesTheWebTabsPage() throws Exception {
        StandIn.await(started);
        // Tab 1 is a web page; its X5 view wraps a platform WebView whose JavaScript interface is
        // the WebJsAssist bridge.
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        X5WebFragment page = (X5WebFragment) tabs.fragment;
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.getView().findViewById(Res.getWidgetID("webview"))).getView();
        WebJsAssist bridge = (WebJsAssist) shadowOf(web).getJavascriptInterface(ConstData.WEB_JS);
        // A forced user info request starts the login screen for a result, with request code 1000.
        bridge.getUserInfoForce("{}");
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1000, login.requestCode);
        // A uid and a user bean are saved before RESULT_OK is delivered, so the page's reply can
        // carry user info, seen as a "userInfo" key in the last loaded url.
        Utils.saveData(controller.get(), "uid", "13900000001");
        MyApplication.userInfoBean = new UserInfoBean();
        shadowOf(controller.get()).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(StandIn.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("\"userInfo\"")));
    }

    @Test
    public void broadcastsDriveTheBar() throws Exception {
        StandIn.await(started);
        Fragment home = tabs.fragment;
        // 101: the dot on the user tab; 118 shows the last state again.
        send(101, "isShow", true);
        assertEquals(View.VISIBLE, part(2, "tv_circle").getVisibility());
        // The dot is hidden by hand so that 118 can show it restores the last state.
        part(2, "tv_circle").setVisibility(View.GONE);
        send(118, "", false);
        assertEquals(View.VISIBLE, part(2, "tv_circle").getVisibility());
        send(101, "isShow", false);
        assertEquals(View.GONE, part(2, "tv_circle").getVisibility());

        // Full screen hides the whole bar layout, and leaving full screen shows it again.
        send(1003, "isFullScreen", true);
        assertEquals(View.GONE, barLayout().getVisibility());
        send(1003, "isFullScreen", false);
        assertEquals(View.VISIBLE, barLayout().getVisibility());

        // 121: the theme's bar colour now; its icons (selected ones remote, 30dp) from the next switch.
        ThemeBean theme = new ThemeBean();
        theme.bottomColor = "#102030";
        // Tabs 0 and 1 get a remote selected icon and tab 2 none, and every unselected icon is
        // empty.
        theme.selectArray = Arrays.asList(server.url() + "files/s.png", server.url() + "files/s.png", "");
        theme.unselectArray = Arrays.asList("", "", "");
        AppSettingConfig.theme = theme;
        send(121, "", false);
        assertEquals(Color.parseColor("#102030"), ((ColorDrawable) barLayout().getBackground()).getColor());
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // After the switch, selected tab 1, with its remote icon, is 30dp wide, while unselected
        // tab 0 is 25dp.
        int dp30 = Utils.dip2px(controller.get(), 30), dp25 = Utils.dip2px(controller.get(), 25);
        assertEquals(dp30, part(1, "menu_img").getLayoutParams().width);
        assertEquals(dp25, part(0, "menu_img").getLayoutParams().width);

        // 111: back to the default tab.
        send(111, "", false);
        assertSame(home, tabs.fragment);
        assertTrue(home.isVisible());
        // Tab 0 is selected again, so its remote icon is now 30dp wide.
        assertEquals(dp30, part(0, "menu_img").getLayoutParams().width);
    }

    @Test
    public void rebuildShowsFiveAtMostAndLogoCenterDropsUser() throws Exception {
        StandIn.await(started);
        List<ModuleBean> list = new ArrayList<>();
        // Seven modules, home styled logocenter, so the rebuild removes user from the list itself
        // and leaves six.
        for (String name : "home user a b c d e".split(" ")) {
            ModuleBean bean = new ModuleBean();
            bean.moduleName = bean.title = name;
            list.add(bean);
        }
        list.get(0).style = "logocenter";
        ModuleConfig.moduleBean.tabs = list;
        send(119, "", false);
        assertEquals(6, list.size());
        // The bar keeps at most five buttons (home, a, b, c, d), so e gets none and title 1 is a.
        assertEquals(5, bar.getChildCount());
        assertEquals("a", title(1).getText().toString());
        // A user tab past the fifth has no button for the dot.
        ModuleBean user = new ModuleBean();
        user.moduleName = "user";
        list.add(user);
        send(101, "isShow", true);
    }
}
