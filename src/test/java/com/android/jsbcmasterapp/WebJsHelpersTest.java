/*
 * Robolectric tests drive the helpers behind the web bridge one at a time: recorder, speech
 * reader, reading control, location service, QR decoding, payment and image picker. Each test
 * checks what its helper reports. Values from listeners and broadcasts go into the shared got list
 * in the order they arrive, and each test asserts on that list. Time moves only when a test moves
 * it: idle advances the main looper's clock, and await polls the looper until a condition holds.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.*;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QrCodeUtils;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.utils.audiorecord.AudioRecordUtils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.utils.pay.PayUtils;
import com.android.jsbcmasterapp.view.NewsReadFloatView;
import com.android.jsbcmasterapp.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class WebJsHelpersTest {
    /**
     * The Robolectric application, used as the context for the helpers and for the local
     * broadcasts that listen registers.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    List<Object> got = new ArrayList<>();

    /**
     * Moves the main looper's clock forward and runs every task due by then, so a 60 second limit
     * takes no real time.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The outcome is dropped here, so a condition that is never met shows up only in the
     * assertions after it.
     */
    static void await(BooleanSupplier ok) throws InterruptedException {
        StandIn.await(ok);
    }

    Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call builds the activity that
     * a started after the one before.
     */
    static Activity next(Activity a, Class<? extends Activity> c) {
        return Robolectric.buildActivity(c, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /**
     * Each broadcast adds its "code" extra, or -9 when it has none.
     */
    void listen(String action) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i.getIntExtra("code", -9));
            }
        }, new IntentFilter(action));
    }

    @Test
    public void recordingReportsFileAndLengthAndStopsAtMax() throws Exception {
        // Two reads prove the recording thread is taking samples before the clock is moved.
        CountDownLatch reads = new CountDownLatch(2);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                reads.countDown();
                // Each read pauses about 2 ms, so the thread does not spin through the buffer at
                // full speed.
                LockSupport.parkNanos(2_000_000);
                return n;
            }
        });
        // 60 is the recording limit in seconds, which the later idle(61) reaches.
        AudioRecordUtils rec = new AudioRecordUtils(app, 60);
        rec.setAudioFinishRecorderListener((seconds, path, time) -> got.addAll(Arrays.asList(seconds, path, time)));
        rec.startReconrd();
        assertTrue(reads.await(10, java.util.concurrent.TimeUnit.SECONDS));
        idle(2);
        // false marks a stop asked for by the caller; the listener then gets the length in
        // seconds, the path and that flag.
        rec.finishRecord(false);
        // The path is not known beforehand, so it is compared with itself; the length must be 2f
        // after idle(2).
        assertEquals(Arrays.asList(2f, got.get(1), false), got);
        File file = new File((String) got.get(1));
        assertTrue(file.getParentFile().equals(app.getCacheDir()) && file.length() > 44);
        rec.startReconrd();
        // idle(61) passes the 60 second limit, so the recorder stops itself without finishRecord.
        idle(61);
        // Indexes 3 and 5 hold the second report's length and flag: 60f, capped at the limit, and
        // true for a stop at the limit.
        assertEquals(Arrays.asList(60f, true), Arrays.asList(got.get(3), got.get(5)));
    }

    @Test
    public void speechStatusesInOrderAndNoneAfterStop() throws Exception {
        // A fresh reader: other tests may have left one with its engine ready.
        java.lang.reflect.Field instance = BDSynthUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance build a new reader, so the next TextToSpeech
        // created is the one the test drives.
        instance.set(null, null);
        BDSynthUtils tts = BDSynthUtils.getInstance();
        tts.speak("你好", got::add);
        // Ends the engine's start with failure; the listener is expected to get -1 for the pending
        // text.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        idle(0);
        tts.speak("你好", got::add);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(1);
        tts.speak("再见", got::add);
        tts.pause();
        idle(1);
        tts.resume();
        idle(1);
        tts.speak("停", got::add);
        // stop comes straight after speak, so this text must add no status of its own.
        tts.stop();
        idle(1);
        // Five statuses, in this order; the stopped text adds none.
        assertEquals(Arrays.asList(-1, 0, 1, 0, 1), got);
    }

    @Test
    public void floatViewButtonsReportStatuses() {
        Activity a = activity();
        // The view is added to the activity's content so it has a parent to leave when it is
        // closed.
        NewsReadFloatView v = new NewsReadFloatView(a, null);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(v);
        v.newsReadStatusListener = got::add;
        // Puts the play button in its playing state before the clicks.
        v.changePlayBtn(true);
        ViewGroup bar = (ViewGroup) v.getChildAt(0);
        // The bar's child 1 toggles, and its two clicks report 1 then 0; child 2 closes the view,
        // reporting -1 and detaching it.
        bar.getChildAt(1).performClick();
        bar.getChildAt(1).performClick();
        bar.getChildAt(2).performClick();
        assertEquals(Arrays.asList(1, 0, -1), got);
        assertNull(v.getParent());
    }

    @Test
    public void locationBroadcastCarriesTheFix() {
        // Granted before the service starts, so its location request is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        listen(LocalService.ACTION);
        // Robolectric does not run started services, so the service is built and given one start
        // command here.
        LocalService service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.04);
        fix.setLongitude(118.78);
        fix.setSpeed(1.5f);
        fix.setAccuracy(8f);
        // simulateLocation hands the fix to the listeners registered with the location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(1);
        // One fix gives exactly one broadcast; its values are copied into LocalService's static
        // fields, and the service then stops itself.
        assertEquals(1, got.size());
        assertArrayEquals(new double[]{32.04, 118.78, 1.5, 8}, new double[]{LocalService.latitude,
                LocalService.longitude, LocalService.speed, LocalService.accuracy}, 1e-6);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void qrCodeReadBackFromPictureAndCamera() throws Exception {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) shadowOf(a).getContentView()).getFakeSurfaceHolder();
        // Calling each surfaceCreated does what a shown surface would do, which lets the capture
        // screen open the camera.
        for (SurfaceHolder.Callback c : h.getCallbacks()) c.surfaceCreated(h);
        // The frame is built to the camera's preview size, so its size matches the preview.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        int w = size.width, n = w * size.height;
        BitMatrix m = new QRCodeWriter().encode("scan me", BarcodeFormat.QR_CODE, w, size.height);
        int[] pixels = new int[n];
        // A YUV 4:2:0 frame: n luminance bytes, then n/2 chroma bytes left at zero.
        byte[] frame = new byte[n * 3 / 2];
        for (int i = 0; i < n; i++) {
            pixels[i] = m.get(i % w, i / w) ? Color.BLACK : Color.WHITE;
            // Only the colour's low byte is kept: Color.BLACK gives 0 and Color.WHITE gives 0xFF,
            // so dark modules read as dark luminance.
            frame[i] = (byte) pixels[i];
        }
        assertEquals("scan me", QrCodeUtils.getQrcode(app, Bitmap.createBitmap(pixels, w, size.height, Bitmap.Config.ARGB_8888)));
        // A blank 64 by 64 bitmap holds no code and must give null.
        assertNull(QrCodeUtils.getQrcode(app, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        // Decoding ends by finishing the activity, so the test polls for that instead of asserting
        // at once.
        a.onPreviewFrame(frame, null);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("scan me", shadowOf(a).getResultIntent().getStringExtra("qrcode"));
    }

    @Test
    public void payAnswersUnpaidThenPaidWhenSet() throws Exception {
        Activity a = activity();
        PayUtils pay = new PayUtils(a);
        // WXPayEntryActivity's result must arrive as a local broadcast with this action, carrying
        // its code.
        listen(app.getPackageName() + ".wxpay");
        for (boolean paid : new boolean[]{false, true}) {
            // setPaid sets whether the Alipay task and the WeChat API answer as paid in this
            // round.
            PayTask.setPaid(paid);
            WXAPIFactory.setPaid(paid);
            pay.aliPay("order", (status, message) -> got.add(status));
            // Waits for the Alipay status: got holds 1 item after the first round's call and 3
            // after the second's, both odd.
            await(() -> got.size() % 2 == 1);
            pay.wxPay("{\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
            // Opens the callback screen from the intent that wxPay started; that screen sends the
            // broadcast and closes.
            next(a, WXPayEntryActivity.class);
            // Runs the queued tasks so the broadcast reaches the receiver.
            idle(0);
        }
        // The flags are static, so they are put back for later tests.
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
        // The unpaid round adds 1 then 0, and the paid round adds 0 then 1.
        assertEquals(Arrays.asList(1, 0, 0, 1), got); // Alipay status, then WeChat code
    }

    /**
     * Answers every query, whatever its URI or columns, with three images, /p/1.jpg to /p/3.jpg,
     * of sizes 1 to 3.
     */
    public static class Media extends ContentProvider {
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_size"});
            for (int i = 1; i <= 3; i++) c.addRow(new Object[]{"/p/" + i + ".jpg", i});
            return c;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickerReturnsTheChosenWithinCount() {
        // Registered under the authority "media", the one MediaStore URIs use, so the picker's
        // queries reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        Activity a = activity();
        // At most two images, the camera cell shown, nothing chosen beforehand, multiple choice
        // and request code 2.
        MultiImageSelector.create(a).count(2).setType(0).showCamera(true).origin(new ArrayList<>()).multi().start(a, 2);
        Activity p = next(a, MultiImageSelectorActivity.class);
        ViewGroup layout = (ViewGroup) shadowOf(p).getContentView();
        // The camera cell takes position 0, so positions 1 to 3 are the three images; the third
        // click goes past the count of two and must be refused.
        for (int i = 1; i <= 3; i++) ((GridView) layout.getChildAt(1)).performItemClick(null, i, i);
        // Child 0 is clicked to hand the selection back.
        layout.getChildAt(0).performClick();
        assertEquals(Arrays.asList("/p/1.jpg", "/p/2.jpg"), shadowOf(p).getResultIntent().getStringArrayListExtra("select_result"));
        // The second chosen image keeps its _size column value, 2.
        assertEquals(2, ImageGridAdapter.mSelectedImages.get(1).size);

        MultiImageSelector s = MultiImageSelector.create(a).count(1).setType(0).showCamera(true);
        s.setClickCameraBack(true);
        s.start(a, 4);
        p = next(a, MultiImageSelectorActivity.class);
        ((GridView) ((ViewGroup) shadowOf(p).getContentView()).getChildAt(1)).performItemClick(null, 0, 0);
        assertNotNull(shadowOf(p).getResultIntent().getStringExtra("todo"));
    }
}
