/*
 * Drives the home news list in two ways. First, a full MainActivity loads its column from a local
 * BackendServer, and a tap on each row opens a screen chosen by the article's type. Then a
 * NormalImageHolder, built on a plain Activity and fed NewsListBean values, is checked for when
 * the read count shows, for a double tap opening only one page, and for a toast that reports the
 * decoded picture's size. The holder and article helpers give each test a fresh row and a fully
 * filled bean. idleUntil lets background answers arrive by polling.
 */
package com.android.jsbcmasterapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.adapter.holder.NormalImageHolder;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CommonTabFragmentTest {

    /**
     * Runs at most 1000 rounds, each moving the main looper clock 20 ms and sleeping 5 ms of real
     * time so that worker threads can answer. That is at most 20 s of simulated time and 5 s of
     * real sleep. If the limit runs out it returns quietly, and the assertion that follows fails
     * instead.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void homeTabListsTheColumnAndATapOpensByType() throws Exception {
        BackendServer server = StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabFragment tabs = (TabFragment) activity.getSupportFragmentManager().findFragmentById(Res.getWidgetID("tab_fragment"));
        // Once setup ends, the tab fragment's current child is the home column.
        final CommonTabFragment column = (CommonTabFragment) tabs.fragment;
        final RecyclerView list = (RecyclerView) column.getView().findViewById(Res.getWidgetID("recyclerview"));
        // The adapter count reaches 4 only after the column's answer has been delivered on the
        // main looper.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        server.stop();
        // The column's articles (1001 to 1004; the banner 1005 is not one of them), newest first.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is the live channel article, and its tap goes to the TV detail screen with channel
        // id 1.
        View tv = list.getChildAt(0);
        assertEquals("新闻频道直播", ((TextView) tv.findViewById(Res.getWidgetID("tv_title"))).getText().toString());
        tv.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity", intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("channelId"));
        // Row 1 opens WebJSActivity, and the url it passes is built from the running server's own
        // address.
        list.getChildAt(1).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "web/service.html", intent.getStringExtra("url"));
    }

    private NormalImageHolder holder(Activity activity) {
        // The row is inflated with no parent and then made the activity's content, so it is
        // attached to a window for the tap and image tests.
        View item = LayoutInflater.from(activity).inflate(Res.getLayoutID("item_normal_image"), null);
        activity.setContentView(item);
        return new NormalImageHolder(activity, item);
    }

    private NewsListBean article() {
        NewsListBean bean = new NewsListBean();
        bean.title = "t";
        bean.footer = "专题";
        bean.articleFrom = "新闻中心";
        // A nonzero publish time counts as present; zero is used below as the missing case.
        bean.publishTime = 1765500000000L;
        bean.readCount = 12;
        return bean;
    }

    @Test
    public void readCountHiddenOnlyWithFooterSourceAndTime() {
        // Read counts are switched on globally, so only the footer, source and time rules decide
        // what the row shows.
        AppSettingConfig.isShowReadCount = 1;
        Activity activity = Robolectric.setupActivity(Activity.class);
        NormalImageHolder holder = holder(activity);
        TextView readNum = (TextView) holder.itemView.findViewById(Res.getWidgetID("tv_readNum"));
        // With footer, source and time all present, the read count is hidden.
        holder.refreshUi(0, article());
        assertEquals(View.GONE, readNum.getVisibility());
        // Each round removes exactly one of the three: missing 0 empties the footer, 1 nulls the
        // source, and 2 zeroes the time. In every round the count shows, as 12 followed by the
        // read suffix.
        for (int missing = 0; missing < 3; missing++) {
            NewsListBean bean = article();
            if (missing == 0) bean.footer = "";
            if (missing == 1) bean.articleFrom = null;
            if (missing == 2) bean.publishTime = 0;
            holder.refreshUi(0, bean);
            assertEquals(View.VISIBLE, readNum.getVisibility());
            assertEquals("12阅读", readNum.getText().toString());
        }
    }

    @Test
    public void aSecondTapWithinASecondIsIgnored() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NormalImageHolder holder = holder(activity);
        holder.refreshUi(0, article());
        // Two clicks with no clock advance: the first starts WebJSActivity and the second is
        // dropped, so nothing is left queued after the first intent.
        holder.itemView.performClick();
        holder.itemView.performClick();
        assertEquals(WebJSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moving the main looper one second forward lets the next click through.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        holder.itemView.performClick();
        assertEquals(WebJSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Native graphics: the window shows, so Fresco loads, and decodes the picture for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bigPictureTapToastsTheLoadedSize() throws Exception {
        // The host has no native libraries: Fresco keeps encoded images in Java buffers here.
        Context app = RuntimeEnvironment.getApplication();
        // Fresco is set up before any holder is inflated, because drawee views need it ready when
        // they are created.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
        File png = File.createTempFile("pic", ".png");
        // A blank 64 by 36 PNG in a temp file; its width and height are what the toast should
        // echo.
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", png);
        Activity activity = Robolectric.setupActivity(Activity.class);
        NormalImageHolder holder = holder(activity);
        NewsListBean bean = article();
        // A file URI, so the picture is read from local disk.
        bean.thumbnailsJson = Collections.singletonList("file://" + png.getAbsolutePath());
        holder.refreshUi(0, bean);
        final ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) holder.itemView.findViewById(Res.getWidgetID("news_image"));
        // Waits until the image view's w is positive, which this test takes as the picture having
        // loaded.
        idleUntil(() -> image.w > 0);
        holder.itemView.findViewById(Res.getWidgetID("bigpic_view")).performClick();
        // The toast text is the decoded width, a star, then the height.
        assertEquals("64*36", ShadowToast.getTextOfLatestToast());
    }
}
