/*
 * Checks what NetTools reports for each simulated connection and which send intents ShareUtils and
 * ShareDialog start, using only Robolectric shadows and no server. state() sets the active network
 * and returns the three NetTools answers in one string, so each case is a single comparison.
 */
package com.android.jsbcmasterapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetAndShareTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity, and the
     * started intents checked in one test do not carry over.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns network state, type name and hasNet joined by spaces, for example Wi-Fi gives "2
     * wifi true"; a negative type clears the network.
     */
    private String state(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        NetTools net = NetTools.getInstance();
        return net.getNetworkState(context) + " " + net.getCurrentNetworkType(context) + " " + net.hasNet(context);
    }

    @Test
    public void networkStatePerConnectionType() {
        assertEquals("2 wifi true", state(ConnectivityManager.TYPE_WIFI, 0));
        // For mobile, the subtype picks the generation label: LTE reads as 4g and EDGE as 2g, both
        // with state 3.
        assertEquals("3 4g true", state(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("3 2g true", state(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals("0 none false", state(-1, 0));
    }

    @Test
    public void shareIntentPerPlatformWithTheDefaultLink() {
        // The static default link is what appears after the title in the shared text, since
        // setData is given no link here.
        ShareUtils.DEFAULT_SHARE_URL = "http://127.0.0.1/app";
        ShareUtils share = new ShareUtils(activity);
        share.setData("标题", "摘要", null, null);
        String[] targets = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                "com.tencent.mobileqq", "com.sina.weibo"};
        // Platforms 0 and 1 target an explicit component class, while 2 and 3 only set a package,
        // so the check switches between them.
        for (int platform = 0; platform < 4; platform++) {
            share.shareByPlatFrom(platform);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("标题\nhttp://127.0.0.1/app", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(targets[platform], platform < 2 ? sent.getComponent().getClassName() : sent.getPackage());
        }
    }

    @Test
    public void shareDialogLeavesOutTheFilteredPlatforms() {
        ShareDialog dialog = new ShareDialog(activity, false, "频道", "频道", null, "http://127.0.0.1/ch");
        // The filter values 1 and 2 hide the second and third share views, and the first and
        // fourth stay visible.
        dialog.filterPlatform = new int[]{1, 2, 4};
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_wechat).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_moments).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_qq).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_weibo).getVisibility());
        // Tapping a share view starts its intent and closes the dialog.
        dialog.findViewById(R.id.share_weibo).performClick();
        assertEquals("com.sina.weibo", shadowOf(activity).getNextStartedActivity().getPackage());
        assertFalse(dialog.isShowing());
    }
}
