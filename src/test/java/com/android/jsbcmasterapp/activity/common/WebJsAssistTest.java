/*
 * Robolectric tests open WebJSActivity on a page served by the BackendServer that StandIn.start
 * brings up, then call the WebJsAssist bridge directly, as the page would. setUp signs out, resets
 * the speech reader singleton and opens the page. open finds the X5WebFragment, the platform
 * WebView behind its X5 view, and the bridge registered under ConstData.WEB_JS; a test may call it
 * again to reopen on another intent. Answers are read from the last javascript: URL loaded into
 * the page, from started activities, toasts and dialogs, and from the server's recorded data.
 * Static state such as Urls, ImageGridAdapter.mSelectedImages and the PayTask flag is shared
 * across tests.
 */
package com.android.jsbcmasterapp.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.view.SuperFileView;
import com.android.jsbcmasterapp.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Image;

/** The web page's bridge, through WebJSActivity and the object the page is given. */
@RunWith(RobolectricTestRunner.class)
public class WebJsAssistTest {
    /**
     * A new server for each test, stopped in tearDown; every page and API URL in a test is built
     * on its url().
     */
    private BackendServer server;
    /**
     * Kept so a test can drive the opened activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<WebJSActivity> controller;
    private WebJSActivity activity;
    private X5WebFragment fragment;
    private WebView web;
    /**
     * Null when the web view has no interface under ConstData.WEB_JS, as for a page on another
     * site.
     */
    private WebJsAssist bridge;

    @Before
    public void setUp() throws Exception {
        // Started before the page opens, so Urls already points at this server when the activity
        // loads.
        server = StandIn.start();
        // Each test starts signed out; signIn sets the user again.
        MyApplication.userInfoBean = null;
        java.lang.reflect.Field tts = BDSynthUtils.class.getDeclaredField("instance");
        tts.setAccessible(true);
        // Clearing the reader's static instance makes the next getInstance create a new
        // TextToSpeech, which the reading tests then find as the last instance.
        tts.set(null, null);
        open(new Intent().putExtra("url", server.url() + "web/page"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Intent intent) {
        // The intent is aimed at WebJSActivity here, so callers only add extras.
        controller = Robolectric.buildActivity(WebJSActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), WebJSActivity.class)).setup();
        activity = controller.get();
        // The page's fragment is the activity's first one.
        fragment = (X5WebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        com.tencent.smtt.sdk.WebView x5 = fragment.getView().findViewById(R.id.webview);
        // With no X5 core, the X5 view wraps a platform WebView, whose shadow records the loaded
        // URLs and the interfaces.
        web = (WebView) x5.getView();
        bridge = (WebJsAssist) shadowOf(web).getJavascriptInterface(ConstData.WEB_JS);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Fails the test when the condition is not met within StandIn's ten seconds.
        assertTrue(StandIn.await(done));
    }

    private String loaded() {
        // Posted loadUrl calls run only when the looper is idled, so the looper runs before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Waits for the page to get appCallback('', {...}) holding the text. */
    private void callback(String text) throws InterruptedException {
        // loaded() is called twice, so each poll runs the looper again; the text is matched inside
        // the JSON, where "/" appears escaped as "\/".
        await(() -> loaded().startsWith("javascript:appCallback('',") && loaded().contains(text));
    }

    private ShadowActivity.IntentForResult started(int requestCode, Class<?> target) {
        // Takes the intent off the queue; a call with nothing started fails on null.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        assertEquals(target.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private Intent started() {
        // Returns null when nothing was started, and takes the intent off the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void signIn() {
        // Sets both the saved uid and MyApplication.userInfoBean; the userID that getUserInfo
        // returns is expected to equal this number.
        Utils.saveData(activity, "uid", "13900000001");
        MyApplication.userInfoBean = new UserInfoBean();
        MyApplication.userInfoBean.phone = "13900000001";
    }

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void capabilityNetworkSystemAndUser() throws Exception {
        // A known schema answers true, an unknown one false.
        bridge.jsbcJSSDKCanIUse("{\"schema\":\"scanQRCode\"}");
        callback("\"canIUse\":true");
        bridge.jsbcJSSDKCanIUse("{\"schema\":\"noSuchMethod\"}");
        callback("\"canIUse\":false");
        bridge.getNetworkType();
        callback("\"networkType\":\"");
        bridge.getSystemInfo();
        callback("\"platform\":\"android\"");
        // Signed out, the page gets code 0 instead of a phone number.
        bridge.getUserMobile(null);
        callback("\"code\":0");
        signIn();
        bridge.getUserMobile(null);
        callback("\"phone\":\"13900000001\"");
        // The expected userID is the signed-in number.
        bridge.getUserInfo("{\"showSecret\":1}");
        callback("\"userID\":\"13900000001\"");
    }

    @Test
    public void userInfoForceSignsInFirstAndTheIdCardIsChecked() throws Exception {
        // Signed out, the call opens LoginActivity with request 1000 and holds back its answer, so
        // no javascript: URL is loaded yet.
        bridge.getUserInfoForce("{}");
        ShadowActivity.IntentForResult login = started(1000, com.android.jsbcmasterapp.user.activity.LoginActivity.class);
        assertFalse(loaded().startsWith("javascript:"));
        signIn();
        // A successful login result, with the user now set, releases the answer to the page.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        callback("\"userInfo\"");
        bridge.verifyIDCard("{}");
        // The ID check runs in IdentityVerificationActivity with request 5, and its
        // isIDNumberValid extra is passed on to the page.
        ShadowActivity.IntentForResult verify = started(5, com.android.jsbcmasterapp.user.activity.IdentityVerificationActivity.class);
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_OK, new Intent().putExtra("isIDNumberValid", true));
        callback("\"isIDNumberValid\":true");
    }

    @Test
    public void sharesGoToTheirPlatforms() throws Exception {
        String data = "{\"title\":\"标题\",\"link\":\"http://127.0.0.1/a\"}";
        // Each case pairs a bridge method with the package its share must go to.
        String[][] cases = {{"onMenuShareAppMessage", "com.tencent.mm"}, {"onMenuShareTimeline", "com.tencent.mm"},
                {"onMenuShareQQ", "com.tencent.mobileqq"}, {"onMenuShareSina", "com.sina.weibo"}};
        for (String[] c : cases) {
            // The method is called by its name, as the page calls it.
            WebJsAssist.class.getMethod(c[0], String.class).invoke(bridge, data);
            Intent share = started();
            // The target may be set as a component or as a package; either is accepted.
            assertEquals(c[1], share.getComponent() != null ? share.getComponent().getPackageName() : share.getPackage());
            // The shared text is the title, a newline, then the link.
            assertEquals("标题\nhttp://127.0.0.1/a", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void imagesAndVideosAreChosenUploadedAndPreviewed() throws Exception {
        File picture = new File(activity.getCacheDir(), "p.jpg");
        // Three bytes are enough: the file is only picked and uploaded, never decoded.
        new FileOutputStream(picture).write(new byte[]{1, 2, 3});
        bridge.chooseImage("{\"count\":2,\"sourceType\":[\"album\"]}");
        ShadowActivity.IntentForResult pick = started(2, MultiImageSelectorActivity.class);
        // An album-only source hides the camera cell in the picker.
        assertFalse(pick.intent.getBooleanExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true));
        // The picker's static selection is filled as it would be after a real choice.
        ImageGridAdapter.mSelectedImages = new ArrayList<>(List.of(new Image(picture.getPath())));
        ArrayList<String> chosen = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        // The JSON escapes "/" as "\/", so the path is escaped the same way to match.
        callback("\"localIds\":[\"" + picture.getPath().replace("/", "\\/"));
        signIn();
        // The local id is the path behind a "file:/" prefix, the form the page gets back.
        bridge.uploadImage("{\"localId\":\"file:/" + picture.getPath() + "\"}");
        // The uploaded image's serverId must point at the server's files/ path.
        callback("\"serverId\":\"" + (server.url() + "files/").replace("/", "\\/"));
        bridge.previewImage("{\"current\":\"b\",\"urls\":[\"a\",\"b\"]}");
        // "b" sits at index 1 of urls, so the preview opens at 1.
        assertEquals(1, started().getIntExtra("select_index", -1));
        callback("previewImage:ok");
        bridge.chooseVideo("{\"sourceType\":[\"album\"]}");
        pick = started(3, MultiImageSelectorActivity.class);
        // The video result intent is empty; the duration of 5000 set here on the chosen item is
        // what the page must get.
        ImageGridAdapter.mSelectedImages.get(0).duration = 5000;
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        callback("\"duration\":5000");
        // A file the page was not handed is not uploaded: no token is asked for it.
        java.util.concurrent.atomic.AtomicReference<Object> asked = new java.util.concurrent.atomic.AtomicReference<>();
        // Records any request for an upload token.
        server.route("/upload/token", r -> asked.getAndSet(r));
        // A file in the app's private files directory that no earlier answer handed to the page.
        bridge.uploadImage("{\"localId\":\"" + new File(activity.getFilesDir(), "secret").getPath() + "\"}");
        bridge.getWebToken();
        // The token answer comes after the upload call, which gives the upload time to act before
        // the check that no token was asked for.
        callback("\"token\"");
        assertNull(asked.get());
    }

    @Test
    public void voiceIsRecordedPlayedAndUploaded() throws Exception {
        // An interrupted permission request gives no results.
        activity.onRequestPermissionsResult(300, new String[0], new int[0]);
        grant(Manifest.permission.RECORD_AUDIO);
        // The microphone gives its samples at its own pace.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                java.util.concurrent.locks.LockSupport.parkNanos(2_000_000);
                return n;
            }
        });
        // With reads paced at about 2 ms, the 100 ms sleep before stopRecord yields a file that is
        // not empty.
        bridge.startRecord();
        Thread.sleep(100);
        bridge.stopRecord();
        callback("\"tempFilePath\":\"file:");
        // Pulls the path from the last URL: "file:\/\/data\/v.amr" gives "\/\/data\/v.amr", which
        // is unescaped to "//data/v.amr", and substring(1) leaves "/data/v.amr".
        String path = loaded().replaceAll(".*\"tempFilePath\":\"file:(.*?)\".*", "$1").replace("\\/", "/").substring(1);
        assertTrue(new File(path).length() > 0);
        bridge.playVoice("{\"localId\":\"file:/" + path + "\"}");
        // The player gets the bare path, without the "file:/" prefix.
        assertEquals(path, PlayerUtils.getInstance().url);
        // The end of playback sends the page the clip's localId.
        bridge.onVoicePlayEnd();
        callback("\"localId\":\"" + path.replace("/", "\\/"));
        // pause and stop accept null arguments.
        bridge.pauseVoice(null);
        bridge.stopVoice(null);
        signIn();
        // Uploading needs a signed-in user, so signIn comes first.
        bridge.uploadVoice("{\"localId\":\"file:/" + path + "\"}");
        callback("\"serverId\"");
    }

    @Test
    public void aPlayedClipEndsWithTheNoticeToThePage() throws Exception {
        String clip = "/clip.amr";
        // Registers a 1000 ms clip with the player's shadow, so it can be prepared and played
        // without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        bridge.playVoice("{\"localId\":\"file:/" + clip + "\"}");
        // Two seconds pass the 1000 ms length, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The completion call must be the very last URL, with no arguments.
        assertEquals("javascript:onVoicePlayEnd()", loaded());
    }

    @Test
    public void locationAppsAndArticles() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The bridge must start LocalService to get the fix.
        bridge.getLocation("{}");
        assertTrue(shadowOf(activity.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> LocalService.class.getName().equals(i.getComponent().getClassName())));
        // Robolectric does not run started services, so one is created and started by hand to
        // receive the location.
        Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.04);
        fix.setLongitude(118.78);
        // The simulated fix reaches the page through the running service.
        shadowOf((LocationManager) activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        callback("\"latitude\":32.04");
        // The map screen gets the place name from the request.
        bridge.openLocation("{\"latitude\":32.04,\"longitude\":118.78,\"name\":\"新街口\",\"scale\":15}");
        Intent map = started();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("新街口", map.getStringExtra("name"));
        // An app is opened by its URL scheme, carried as the intent's data.
        bridge.openAPP("{\"urlSchemes\":\"weixin://\"}");
        assertEquals(Uri.parse("weixin://"), started().getData());
        // Type 10 opens a web page at WEB_HOST plus "article/" and the sourceid; type 80 opens the
        // TV detail screen.
        bridge.openArticle("{\"type\":10,\"sourceid\":\"1001\"}");
        assertEquals(ConstData.WEB_HOST + "article/1001", started().getStringExtra("url"));
        bridge.openArticle("{\"type\":80,\"sourceid\":\"1004\"}");
        assertEquals("com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity", started().getComponent().getClassName());
    }

    @Test
    public void thePageIsReadAloudInPagesWithTheControlsButtons() throws Exception {
        // The bridge first asks the page for its text with parseWebText('',{}).
        bridge.readArticle();
        assertEquals("javascript:parseWebText('',{})", loaded());
        StringBuilder text = new StringBuilder();
        // 1100 digits, which the reader splits into pages of at most 512: 512, 512 and 76.
        for (int i = 0; i < 1100; i++) {
            text.append(i % 10);
        }
        bridge.parseWebText("{\"text\":\"" + text + "\"}");
        // Reading begins only once the engine reports success.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The reading control is shown while reading goes on.
        View control = activity.findViewById(R.id.news_read_play_float_view);
        assertNotNull(control);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        await(() -> tts.getSpokenTextList().size() == 3);
        List<String> pages = tts.getSpokenTextList();
        // The three pages are spoken in order, and after the last one the control removes itself.
        assertEquals(List.of(512, 512, 76), List.of(pages.get(0).length(), pages.get(1).length(), pages.get(2).length()));
        assertNull(control.getParent());
        // Again, with the control's buttons while the first page is read.
        bridge.parseWebText("{\"text\":\"" + text + "\"}");
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup)
                activity.findViewById(R.id.news_read_play_float_view)).getChildAt(0);
        android.widget.ImageView play = (android.widget.ImageView) buttons.getChildAt(1);
        // Runs tasks one at a time until the play button shows the pause icon, meaning the first
        // page is being read, and gives up after 20.
        for (int i = 0; i < 20 && shadowOf(play.getDrawable()).getCreatedFromResId() != android.R.drawable.ic_media_pause; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A click while reading stops the engine.
        play.performClick();
        assertTrue(tts.isStopped());
        play.performClick();
        // Three pages from the first read, one for the first page here, and one more after play is
        // clicked again: 5.
        assertEquals(5, tts.getSpokenTextList().size());
        // Child 2 closes the control and removes it from the screen.
        buttons.getChildAt(2).performClick();
        assertNull(activity.findViewById(R.id.news_read_play_float_view));
    }

    /**
     * Native graphics keep real pixels through setPixel, PNG compression and decoding, which the
     * album scan reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodesFromTheAlbumTheCameraOrBoth() throws Exception {
        grant(Manifest.permission.CAMERA);
        // Camera only, with autoPushWeb 1: CaptureActivity opens with request 4010, and the URL it
        // scans opens in a new page.
        bridge.scanQRCode("{\"sourceType\":[\"camera\"],\"autoPushWeb\":1}");
        ShadowActivity.IntentForResult scan = started(4010, com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity.class);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", "http://127.0.0.1/q"));
        assertEquals("http://127.0.0.1/q", started().getStringExtra("url"));

        // A 200 by 200 QR code, drawn pixel by pixel and saved as a PNG for the album pick.
        BitMatrix matrix = new QRCodeWriter().encode("ticket-42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "qr.png");
        code.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        // The album source goes through the picker with request 4.
        bridge.scanQRCode("{\"sourceType\":[\"album\"]}");
        ShadowActivity.IntentForResult pick = started(4, MultiImageSelectorActivity.class);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("select_result", new ArrayList<>(List.of(file.getPath()))));
        callback("\"qrString\":\"ticket-42\"");

        bridge.scanQRCode("{\"sourceType\":[\"album\",\"camera\"]}");
        pick = started(4, MultiImageSelectorActivity.class);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("todo", "camera"));
        started(4010, com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity.class);
    }

    @Test
    public void tokenPaymentsAndPageControls() throws Exception {
        bridge.getWebToken();
        callback("\"token\":\"");
        // After about half a second of idling, pushToGovPay must have started no activity.
        bridge.pushToGovPay("{\"mtdCd\":\"1\",\"clCd\":\"2\"}");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(started());
        // Type 2 pays through Alipay: unpaid, the toast reads 支付失败, and paid, it reads 支付成功.
        bridge.jsbcPay("{\"type\":\"2\",\"orderInfo\":\"o\"}");
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setPaid(true);
        bridge.jsbcPay("{\"type\":\"2\",\"orderInfo\":\"o\"}");
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The static paid flag is put back, and the toasts are cleared so an old toast cannot
        // satisfy the next wait.
        PayTask.setPaid(false);
        ShadowToast.reset();
        // Type 1 pays through WeChat; orderInfo is itself a JSON string, escaped inside the outer
        // one.
        bridge.jsbcPay("{\"type\":\"1\",\"orderInfo\":\"{\\\"prepayid\\\":\\\"p1\\\"}\"}");
        Intent wx = started();
        // Running the callback screen delivers the unpaid WeChat result, which must end in the
        // failure toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        bridge.needShowClosePage();
        callback("\"needShowClosePage\":false");
        // isShow 1 must make the fragment's navigation bar visible once the looper runs.
        bridge.needShowNavBar("{\"isShow\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.linear_bar.getVisibility());
        bridge.goToMainPage();
        assertEquals("com.android.jsbcmasterapp.moduleconfig.MainActivity", started().getComponent().getClassName());
        // Closing is posted, so the looper is idled before the check that the activity is
        // finishing.
        bridge.closePage();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkByIdAfterTheStartUpCall() throws Exception {
        // Cleared so that only the start-up call made on opening can fill the map.
        Urls.serverMap.clear();
        // An id instead of a url: the page address comes from the server after the start-up call,
        // here web/service.html.
        open(new Intent().putExtra("id", "1"));
        await(() -> (server.url() + "web/service.html").equals(loaded()));
        // The start-up call fills serverMap, and its "api" entry points at this server.
        assertEquals(server.url(), Urls.serverMap.get("api"));
        // Closing the page records the reading.
        controller.pause().stop().destroy();
        // The server's data must count one reading record in behaviours.
        await(() -> server.data().getAsJsonArray("behaviours").size() == 1);
    }

    @Test
    public void aDocumentIsDownloadedIntoTheFileView() throws Exception {
        // A PDF url is shown in the file view instead of the web view.
        open(new Intent().putExtra("url", server.url() + "files/guide.pdf"));
        SuperFileView view = fragment.getView().findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, view.getVisibility());
        await(() -> view.file != null);
        // The document lands under the files directory and is more than 100 bytes long.
        assertTrue(view.file.getPath().startsWith(activity.getFilesDir().getPath()) && view.file.length() > 100);
    }

    @Test
    public void alertsAndTheFileChooserAnswerThePage() throws Exception {
        List<Object> answers = new ArrayList<>();
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The JsResult reports its result to the receiver given here.
        JsResult confirmed = new JsResult(r -> answers.add(r.getResult()));
        // The positive button confirms, which adds true.
        chrome.onJsAlert(web, "", "确定？", confirmed);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsResult cancelled = new JsResult(r -> answers.add(r.getResult()));
        chrome.onJsAlert(web, "", "确定？", cancelled);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button cancels; only the confirmation appears in answers, and the cancel is
        // checked on the result's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), answers);
        assertTrue(shadowOf(cancelled).wasCancelled());
        // The file chooser starts an activity for result with request 6000, and the returned data
        // URI is handed to the page's callback.
        chrome.onShowFileChooser(web, uris -> answers.add(uris == null ? "none" : uris[0]), null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6000, chooser.requestCode);
        Uri file = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, answers.get(1));
        // Cancelled, the page is told: no file.
        chrome.onShowFileChooser(web, uris -> answers.add(uris == null ? "none" : uris[0]), null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result passes null, recorded here as "none".
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("none", answers.get(2));
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheBridge() {
        // A link followed to another site has no bridge (so no phone number); back on the app's page it has.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Following a link to another site removes the bridge.
        client.shouldOverrideUrlLoading(web, "http://outside.example/");
        assertNull(shadowOf(web).getJavascriptInterface(ConstData.WEB_JS));
        // When a page on the app's server starts again, the same bridge object comes back.
        client.onPageStarted(web, server.url() + "web/page", null);
        assertEquals(bridge, shadowOf(web).getJavascriptInterface(ConstData.WEB_JS));
        // A scanned code's page on another site.
        open(new Intent().putExtra("url", "http://outside.example/code"));
        // A page first opened on another site gets no bridge at all.
        assertNull(bridge);
    }
}
