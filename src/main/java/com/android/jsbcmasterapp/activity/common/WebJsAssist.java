/*
 * Exposes native features to JavaScript running in a WebView or X5WebView, including sharing,
 * media picking and upload, audio recording and playback, location, QR scanning, payment and
 * reading text aloud. Each @JavascriptInterface method parses the page's JSON argument, does its
 * work and answers through callBack, which loads a javascript: URL on whichever web view the
 * constructor received. Work that needs another screen is started with startActivityForResult on
 * the context cast to Activity. The owning activity must forward onActivityResult and
 * onRequestPermissionsResult here, or the page never gets those replies. Shared fields tie the
 * calls together: localIds decides which paths uploadFile accepts, autoPushWeb carries a
 * scanQRCode option into qrResult, and speekStatus, readPage and totalPage drive the paged
 * read-aloud loop.
 */
package com.android.jsbcmasterapp.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.GetUrlBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QrCodeUtils;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JSsdkConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.audiorecord.AudioRecordUtils;
import com.android.jsbcmasterapp.utils.audiorecord.RecorderThread;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.utils.pay.PayUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.view.NewsReadFloatView;
import com.android.jsbcmasterapp.view.X5WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One instance serves one web view and one context. Most methods cast the context to Activity, and
 * closePage and needShowNavBar cast it further to BaseCompatActivity and WebJSActivity, so a plain
 * Context makes those bridge calls throw ClassCastException.
 */
public class WebJsAssist {

    /**
     * Paths last returned by the image selector. The field is passed to the selector as origin and
     * cleared before chooseImage, so a new pick starts with nothing preselected. onActivityResult
     * refills it from the select_result extra. scanQRCode reuses it without clearing it.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * The request codes 2, 3, 4, 5, 1000 and 4010 must stay distinct, because onActivityResult
     * picks its branch by request code alone.
     */
    private static final int REQUEST_CODE_CHOOSEIMAGE = 2;
    /**
     * Video counterpart of mSelectPath. chooseVideo does not clear it, so the previous pick is
     * handed back to the selector as origin.
     */
    private ArrayList<String> mSelectVideoPath = new ArrayList<>();
    private static final int REQUEST_CODE_CHOOSEVIDEO = 3;
    /**
     * The constructor sets only one of the two views. callBack and playVoice test webView first
     * and fall back to x5WebView.
     */
    WebView webView;
    X5WebView x5WebView;
    Context context;
    /**
     * Each call to updateTimelineShareData overwrites these three fields.
     */
    private String timeline_title, timeline_link, timeline_imgUrl;
    private String app_title, app_desc, app_link, app_imgUrl;
    /**
     * Created lazily by startRecord and kept, so later startRecord, stopRecord and
     * onVoiceRecordEnd calls reach the same recorder.
     */
    private AudioRecordUtils recordUtils;
    private RecorderThread recorderThread;
    private static final int REQUEST_CODE_QRCODE_CHOOSEIMAGE = 4;
    private static final int REQUEST_CODE_QRCODE_SCAN = 4010;
    int autoPushWeb;
    /**
     * Created on the first jsbcPay call and reused after that.
     */
    PayUtils payUtils;
    /**
     * 页面拿到的本地文件（选择的图片、视频和录音）：只有这些可以上传
     */
    private final Set<String> localIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Binds to an X5WebView and leaves webView null, so every reply goes through x5WebView. The
     * radio play service is looked up once here.
     */
    public WebJsAssist(Context context, X5WebView webView) {
        this.context = context;
        x5WebView = webView;
        getPlayerService();
    }

    /**
     * Binds to a platform WebView. Because callBack checks webView first, all replies use this
     * view.
     */
    public WebJsAssist(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        getPlayerService();
    }

    /**
     * Success reply. The page's global appCallback function receives the data object as its second
     * argument.
     */
    public void callBack(JSONObject data) {
        callBack(data, "appCallback");
    }

    /**
     * Failure reply. It routes the same way to the page's appFailCallback function.
     */
    public void callFailBack(JSONObject data) {
        callBack(data, "appFailCallback");
    }

    /**
     * Builds a URL such as javascript:appCallback('',{"token":"x"}), with an empty string first
     * and the JSON object literal second. The load is posted to the view because bridge methods
     * run off the UI thread, and loadUrl must run on the view's thread. If neither view is set,
     * the reply is dropped silently.
     */
    public void callBack(JSONObject data, String functionName) {
        final String backValue = "javascript:" + functionName + "('',"
                + data.toString() + ")";
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(backValue);
                }
            });
        } else if (x5WebView != null) {
            x5WebView.post(new Runnable() {
                @Override
                public void run() {
                    x5WebView.loadUrl(backValue);
                }
            });
        }
    }

    /**
     * Replies with canIUse, the result of JSsdkConfig.canIUse for the given schema, and echoes the
     * schema back so the page can match the answer to its question.
     */
    @JavascriptInterface
    public void jsbcJSSDKCanIUse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String schema = JsonUtils.validStringIsNull(obj, "schema");
        boolean canUse = JSsdkConfig.canIUse(schema);
        JSONObject backData = new JSONObject();
        backData.put("canIUse", canUse);
        backData.put("schema", schema);
        callBack(backData);
    }

    @JavascriptInterface
    public void getNetworkType() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("networkType", NetTools.getInstance().getCurrentNetworkType(context));
        callBack(obj);
    }

    @JavascriptInterface
    public void getSystemInfo() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("model", Build.MODEL.toLowerCase());
        obj.put("pixelRatio", BaseApplication.screenDensity);
        obj.put("windowWidth", BaseApplication.width);
        obj.put("windowHeight", BaseApplication.height);
        obj.put("language", "zh");
        obj.put("version", Utils.obtainCurrentVersion(context));
        obj.put("platform", "android");
        callBack(obj);
    }

    /**
     * 检查登录
     */
    @JavascriptInterface
    public void getUserMobile(String data) throws JSONException {
        // The data argument is ignored. When userInfoBean exists the reply is the stored phone
        // with code 1; otherwise it is an empty phone with code 0.
        JSONObject obj = new JSONObject();
        if (MyApplication.userInfoBean != null) {
            obj.put("phone", MyApplication.userInfoBean.phone);
            obj.put("code", 1);//0：未登录，1：已登录
        } else {
            obj.put("phone", "");
            obj.put("code", 0);//0：未登录，1：已登录
        }
        callBack(obj);
    }

    /**
     * Replies only when userInfoBean is non-null; with no logged-in user the page gets no callback
     * at all. The phone is included only when showSecret equals 1.
     */
    @JavascriptInterface
    public void getUserInfo(String data) throws JSONException {
        int isShow = 0;
        // The null or empty check lets the no-argument overload pass null, which leaves isShow at
        // 0 and keeps the phone out of the reply.
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataObj = new JSONObject(data);
            isShow = JsonUtils.validIntIsNull(dataObj, "showSecret");
        }
        if (MyApplication.userInfoBean != null) {
            JSONObject obj = new JSONObject();
            JSONObject userObj = new JSONObject();
            userObj.put("nickName", MyApplication.userInfoBean.userName);//姓名
            // The user ID comes from stored app data under "uid", not from userInfoBean, and is
            // null when nothing is stored.
            userObj.put("userID", Utils.obtainData(context, "uid", null));
            userObj.put("avatarUrl", MyApplication.userInfoBean.userPortrait);//头像
            userObj.put("gender", MyApplication.userInfoBean.gender);//性别
            userObj.put("province", MyApplication.userInfoBean.provinceId);//省份
            userObj.put("city", MyApplication.userInfoBean.cityId);//市区
            userObj.put("country", MyApplication.userInfoBean.districtId);//区县
            userObj.put("invitationCode", MyApplication.userInfoBean.invitationCode);//邀请码
            userObj.put("appID", AppSettingConfig.appID);//appId
            // The public key constant keeps this field name identical to the extra read and the
            // reply written in onActivityResult for REQUEST_CODE_VERIFYIDCARD.
            userObj.put(WebJsAssist.DATA_KEY_ISIDNUMBERVALID, MyApplication.userInfoBean.isIDNumberValid);//身份证是否已经验证
            if (1 == isShow) {
                userObj.put("phone", MyApplication.userInfoBean.phone);
            }
            obj.put("userInfo", userObj);
            callBack(obj);
        }
    }

    /**
     * Same as getUserInfo(null): no phone in the reply.
     */
    @JavascriptInterface
    public void getUserInfo() throws JSONException {
        getUserInfo(null);
    }

    /**
     * The last argument given to getUserInfoForce(String). onActivityResult case 1000 replays it
     * once login succeeds.
     */
    public String value;

    /**
     * 检查登录
     */
    @JavascriptInterface
    public void getUserInfoForce(String data) throws JSONException {
        // Saved before the login check, so the argument is already stored if the reply has to wait
        // for onActivityResult.
        value = data;
        // The 1000 passed here matches case 1000 in onActivityResult. When isLogin returns false
        // nothing is sent now; the reply can only come from that later result.
        if (Configs.isLogin(context, 1000)) {
            getUserInfo(data);
        }
    }

    /**
     * 检查登录
     */
    @JavascriptInterface
    public void getUserInfoForce() throws JSONException {
        // Does not touch value, so a replay from onActivityResult uses whatever
        // getUserInfoForce(String) last stored there.
        if (Configs.isLogin(context, 1000)) {
            getUserInfo();
        }
    }

    /**
     * 调用验证身份证号信息
     */
    @JavascriptInterface
    public void verifyIDCard(String data) {
        // Runs only when Configs.isLogin passes. The verification screen is started by class name
        // for REQUEST_CODE_VERIFYIDCARD, and onActivityResult then replies with isIDNumberValid.
        if (Configs.isLogin(context)) {
            Intent one = new Intent().setClassName(context.getPackageName(),
                    "com.android.jsbcmasterapp.user.activity.IdentityVerificationActivity");
            ((Activity) context).startActivityForResult(one, REQUEST_CODE_VERIFYIDCARD);
        }
    }

    /**
     * Must not collide with the other request codes handled in onActivityResult.
     */
    private static final int REQUEST_CODE_VERIFYIDCARD = 5;

    /**
     * 获取朋友圈分享内容
     */
    @JavascriptInterface
    public void updateTimelineShareData(String data) throws JSONException {
        System.out.println("title:" + data);
        // Missing keys take whatever JsonUtils.validStringIsNull returns. Bad JSON throws
        // JSONException before any field changes.
        JSONObject obj = new JSONObject(data);
        timeline_title = JsonUtils.validStringIsNull(obj, "title");
        timeline_link = JsonUtils.validStringIsNull(obj, "link");
        timeline_imgUrl = JsonUtils.validStringIsNull(obj, "imgUrl");
    }

    /**
     * 获取分享给好友的内容
     */
    @JavascriptInterface
    public void updateAppMessageShareData(String data) throws JSONException {
        System.out.println("title:" + data);
        // All four app-message share fields are replaced together on each call.
        JSONObject obj = new JSONObject(data);
        app_title = JsonUtils.validStringIsNull(obj, "title");
        app_desc = JsonUtils.validStringIsNull(obj, "desc");
        app_link = JsonUtils.validStringIsNull(obj, "link");
        app_imgUrl = JsonUtils.validStringIsNull(obj, "imgUrl");
    }

    /**
     * 分享到朋友圈
     */
    @JavascriptInterface
    public void onMenuShareTimeline(String data) throws JSONException {
        // Platform code 1. Each onMenuShare* method differs only in the code it passes: 0, 1, 2 or
        // 3.
        shareToPlatform(data, 1);
    }

    /**
     * 分享给朋友
     */
    @JavascriptInterface
    public void onMenuShareAppMessage(String data) throws JSONException {
        shareToPlatform(data, 0);
    }

    /**
     * 分享到新浪微博
     */
    @JavascriptInterface
    public void onMenuShareSina(String data) throws JSONException {
        shareToPlatform(data, 3);
    }

    /**
     * 分享到 qq
     */
    @JavascriptInterface
    public void onMenuShareQQ(String data) throws JSONException {
        shareToPlatform(data, 2);
    }

    /**
     * Created on first share and reused by later shares.
     */
    private ShareUtils shareUtils;

    /**
     * Reads title, desc, link and imgUrl from the page's JSON and hands them to ShareUtils, then
     * opens the share flow for the given platform code. Nothing is sent back to the page.
     */
    private void shareToPlatform(String data, int platform) throws JSONException {
        System.out.println("title:" + data);
        JSONObject obj = new JSONObject(data);
        String title = JsonUtils.validStringIsNull(obj, "title");
        String desc = JsonUtils.validStringIsNull(obj, "desc");
        String link = JsonUtils.validStringIsNull(obj, "link");
        String imgUrl = JsonUtils.validStringIsNull(obj, "imgUrl");
        if (shareUtils == null)
            shareUtils = new ShareUtils(context);
        // desc is used only when JsonUtils.checkStringIsNull(desc) returns true; otherwise the
        // title doubles as the description.
        shareUtils.setData(title, JsonUtils.checkStringIsNull(desc) ? desc : title, imgUrl, link);
        shareUtils.shareByPlatFrom(platform);
    }

    /**
     * Opens the selector for up to count images. The answer arrives later through onActivityResult
     * under REQUEST_CODE_CHOOSEIMAGE. The catch block takes any exception, such as a missing
     * sourceType, and the page then gets no reply.
     */
    @JavascriptInterface
    public void chooseImage(String data) throws JSONException {
        try {
            JSONObject obj = new JSONObject(data);
            int count = JsonUtils.validIntIsNull(obj, "count");
            JsonUtils.validStringIsNull(obj, "sizeType");
            JSONArray array = obj.getJSONArray("sourceType");
            // The camera tile is shown when sourceType has two entries or its first entry is
            // "camera". For example, ["album","camera"] gives true, ["camera"] gives true and
            // ["album"] gives false. An empty array throws on getString(0) and ends in the catch.
            boolean show = (2 == array.length() || "camera".equals(array.getString(0)));
            MultiImageSelector multi = MultiImageSelector.create(context);
            mSelectPath.clear();
            // Type 0 is passed here; chooseVideo passes 1 to the same selector.
            multi.count(count).setType(0);
            multi.showCamera(show).origin(mSelectPath).multi();
            multi.start((Activity) context, REQUEST_CODE_CHOOSEIMAGE);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void uploadImage(String data) throws JSONException {
        // Upload type 1. Videos use type 2 and voice uses type 3, all through uploadFile.
        uploadFile(data, 1);
    }

    /**
     * Uploads a local file the page received earlier and replies with the server location. On code
     * 200 the reply carries serverId (netFilePath) and snapshot (tempPath); other codes send
     * nothing.
     */
    private void uploadFile(String data, int type) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String localId = JsonUtils.validStringIsNull(obj, "localId");
        if (JsonUtils.checkStringIsNull(localId) && localId.startsWith("file:/")) localId = localId.replace("file:/", "");
        // Only paths added to localIds by the picker results or by the recording listener pass
        // this check. Any other id returns without a callback.
        if (!localIds.contains(localId)) return;
        // Declared final so the anonymous listener below can read it when progress events arrive.
        final int isShowProgressTips = JsonUtils.validIntIsNull(obj, "isShowProgressTips");
        MeBiz.getInstance().upLoadImageQiNiu(context, type, localId, null, null, "", new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int code, String msg, String filePath, String qiNiuUrlFilePath, String tempPath, String netFilePath) {
                if (200 == code) {
                    final JSONObject obj = new JSONObject();
                    try {
                        obj.put("serverId", netFilePath);
                        obj.put("snapshot", tempPath);
                        callBack(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(double percent) {
                // Progress reaches the page only when isShowProgressTips is 1. Each event is a
                // separate appCallback carrying one progress value.
                if (1 == isShowProgressTips) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("progress", percent);
                        callBack(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the selector in video mode (setType(1)) for a single item without the camera tile. The
     * choice is reported through onActivityResult under REQUEST_CODE_CHOOSEVIDEO. A missing
     * sourceType makes getJSONArray throw JSONException back to the bridge.
     */
    @JavascriptInterface
    public void chooseVideo(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        JsonUtils.validIntIsNull(obj, "maxDuration");
        JSONArray array = obj.getJSONArray("sourceType");
        JsonUtils.validStringIsNull(obj, "camera");
        if (null != array) {
            MultiImageSelector multi = MultiImageSelector.create(context);
            multi.count(1).setType(1);
            multi.showCamera(false).origin(mSelectVideoPath);
            multi.start((Activity) context, REQUEST_CODE_CHOOSEVIDEO);
        }
    }

    @JavascriptInterface
    public void uploadVideo(String data) throws JSONException {
        uploadFile(data, 2);
    }

    /**
     * urls is parsed as JSON array text. select_index is the position of current in that list, or
     * -1 when current is not in it; for example, urls ["a","b"] with current "b" gives 1. The
     * errMsg reply is sent right after the viewer is started, not when it closes.
     */
    @JavascriptInterface
    public void previewImage(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String current = JsonUtils.validStringIsNull(obj, "current");
        String urls = JsonUtils.validStringIsNull(obj, "urls");
        if (JsonUtils.checkStringIsNull(urls)) {
            JSONArray array = new JSONArray(urls);
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                images.add(array.getString(i));
            }
            context.startActivity(new Intent(context, FullImagesActivity.class).putExtra("images", images).putExtra("select_index", images.indexOf(current)));
            JSONObject obj1 = new JSONObject();
            obj1.put("errMsg", "previewImage:ok");
            callBack(obj1);
        }
    }

    /**
     * 开始录音
     */
    @JavascriptInterface
    public void startRecord() {
        // Permission request code 300 matches onRequestPermissionsResult, which calls startRecord
        // again once the permission is granted. The finish listener is set again on every start.
        if (MyApplication.checkPermession((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 300)) {
            if (null == recordUtils)
                recordUtils = new AudioRecordUtils(context, 60);
            recordUtils.setAudioFinishRecorderListener(audioFinishRecorderListener);
            recordUtils.startReconrd();
        }
    }

    /**
     * 停止录音
     */
    @JavascriptInterface
    public void stopRecord() {
        // Ends recording with false. onVoiceRecordEnd makes the same call with true, and either
        // way the result comes back through audioFinishRecorderListener.
        if (null != recordUtils)
            recordUtils.finishRecord(false);
    }

    /**
     * 手指抬起录音按钮
     */
    @JavascriptInterface
    public void onVoiceRecordEnd() {
        if (null != recordUtils)
            recordUtils.finishRecord(true);
    }

    /**
     * Adds the raw path to localIds so uploadVoice will accept it later. The reply carries
     * tempFilePath with a file:/ prefix, fileSize from File.length (0 if the file does not exist)
     * and the duration in seconds.
     */
    private AudioRecordUtils.AudioFinishRecorderListener audioFinishRecorderListener = new AudioRecordUtils.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float seconds, String filePath, boolean time) {
            JSONObject data = new JSONObject();
            File file = new File(filePath);
            try {
                localIds.add(filePath);
                data.put("tempFilePath", "file:/" + filePath);
                data.put("fileSize", file.length());
                data.put("duration", seconds);
                callBack(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Strips file:/ like uploadFile does, then plays the file through the shared PlayerUtils.
     * Playback end is reported by calling the page's global onVoicePlayEnd function directly, not
     * through appCallback.
     */
    @JavascriptInterface
    public void playVoice(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String localId = JsonUtils.validStringIsNull(obj, "localId");
        if (JsonUtils.checkStringIsNull(localId) && localId.startsWith("file:/")) localId = localId.replace("file:/", "");
        PlayerUtils.getInstance().playVideo(context, null, localId, 0);
        // PlayerUtils is a single shared instance, so each playVoice call replaces the completion
        // listener left by any earlier call.
        PlayerUtils.getInstance().setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (null != webView) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:onVoicePlayEnd()");
                        }
                    });
                } else if (null != x5WebView) {
                    x5WebView.post(new Runnable() {
                        @Override
                        public void run() {
                            x5WebView.loadUrl("javascript:onVoicePlayEnd()");
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void pauseVoice(String data) {
        // Pauses the shared player; the data argument is ignored.
        PlayerUtils.getInstance().pausePlay(context);
    }

    @JavascriptInterface
    public void stopVoice(String data) {
        // Stops the shared player; the data argument is ignored.
        PlayerUtils.getInstance().stopPlay(context);
    }

    @JavascriptInterface
    public void onVoicePlayEnd() throws JSONException {
        // Replies with PlayerUtils' current url as localId. That url is the stripped path, without
        // the file:/ prefix.
        JSONObject data = new JSONObject();
        data.put("localId", PlayerUtils.getInstance().url);
        callBack(data);
    }

    @JavascriptInterface
    public void uploadVoice(String data) throws JSONException {
        // Upload type 3, subject to the same localIds check as the other uploads.
        uploadFile(data, 3);
    }

    /**
     * Runs only when the location permission is already granted; otherwise checkPermessionLocation
     * requests it with code 10011, and nothing in this class retries the call.
     */
    @JavascriptInterface
    public void getLocation(String data) {
        if (checkPermessionLocation()) {
            // The receiver is registered before LocalService is started, so a broadcast sent as
            // soon as the service starts still finds it. It unregisters itself on its first
            // broadcast, so each getLocation call yields at most one reply.
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    JSONObject data = new JSONObject();
                    try {
                        // The position is read from static LocalService fields at the moment the
                        // broadcast arrives, not from the Intent.
                        data.put("latitude", LocalService.latitude);
                        data.put("longitude", LocalService.longitude);
                        data.put("speed", LocalService.speed);
                        data.put("accuracy", LocalService.accuracy);
                        data.put("errMsg", "getLocation:ok");
                        callBack(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new IntentFilter("com.android.jsbcmasterapp.LOCALSERVICE_ACTION"));
            context.startService(new Intent(context, LocalService.class));
        }
    }

    @JavascriptInterface
    public void openLocation(String data) throws JSONException {
        // Opens MapActivity with lat, lon, scale and name extras. Nothing is sent back to the
        // page.
        JSONObject obj = new JSONObject(data);
        double latitude = JsonUtils.validDoubleIsNull(obj, "latitude");
        double longitude = JsonUtils.validDoubleIsNull(obj, "longitude");
        String name = JsonUtils.validStringIsNull(obj, "name");
        JsonUtils.validStringIsNull(obj, "address");
        int scale = JsonUtils.validIntIsNull(obj, "scale");
        JsonUtils.validStringIsNull(obj, "infoUrl");
        context.startActivity(new Intent(context, MapActivity.class).putExtra("lat", latitude).putExtra("lon", longitude).putExtra("scale", scale).putExtra("name", name));
    }

    /**
     * 检查定位权限
     *
     * @return 是否已有定位权限
     */
    boolean checkPermessionLocation() {
        // Returns whether the location permission is already held. Request code 10011 identifies
        // this request in the permission result.
        return MyApplication.checkPermession(((Activity) context),
                Configs.PERMESSION_LOCATION, 10011);
    }

    /**
     * Views whatever URI the page supplies in urlSchemes. startActivity throws
     * ActivityNotFoundException when no app handles it, and the exception goes back to the bridge.
     */
    @JavascriptInterface
    public void openAPP(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String urlSchemes = JsonUtils.validStringIsNull(obj, "urlSchemes");

        Uri uri = Uri.parse(urlSchemes);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * TypeUtils.getBean maps the type number to a NewsListBean subclass, and the bean then routes
     * itself to its screen. sourceid must be numeric, or Long.parseLong throws
     * NumberFormatException.
     */
    @JavascriptInterface
    public void openArticle(String str) throws Exception {
        JSONObject obj = new JSONObject(str);
        int type = JsonUtils.validIntIsNull(obj, "type");
        String id = JsonUtils.validStringIsNull(obj, "sourceid");
        NewsListBean bean = (NewsListBean) TypeUtils.getBean(type).newInstance();
        bean.globalId = Long.parseLong(id);
        bean.articleType = type;
        bean.Route(context, bean);
        // The slide-in transition needs an Activity, so it is skipped for any other context.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    /**
     * Set by the owner of this object. jumpPublish does nothing while it is null.
     */
    public PubLishBean publisher;

    @JavascriptInterface
    public void jumpPublish() {
        if (null != publisher)
            context.startActivity(new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity").putExtra("extraId", publisher.publisherId));
    }

    /**
     * Only 0 and 1 are ever assigned in this class. It becomes 1 when speech starts and goes back
     * to 0 in stopReadNews or when the float view reports close.
     */
    private int speekStatus = 0;//0:初始状态，1，播放中

    /**
     * In state 0, loads javascript:parseWebText('',{}) so the page can send its text back through
     * the parseWebText bridge method below. While speaking (state 1) the call does nothing.
     */
    @JavascriptInterface
    public void readArticle() {
        switch (speekStatus) {
            case 0:
                callBack(new JSONObject(), "parseWebText");
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    /**
     * Sends the page to a picker or the scanner depending on sourceType. Two entries open the
     * selector with a camera tile; "album" alone opens it without one; anything else opens the
     * live scanner. Both selector paths share REQUEST_CODE_QRCODE_CHOOSEIMAGE, and any exception
     * is only logged.
     */
    @JavascriptInterface
    public void scanQRCode(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray array = obj.getJSONArray("sourceType");
            // Saved here because the result comes back asynchronously, through onActivityResult
            // into qrResult.
            autoPushWeb = JsonUtils.validIntIsNull(obj, "autoPushWeb");
            if (2 == array.length()) {//都有
                MultiImageSelector selector = MultiImageSelector.create(context);
                selector.count(1).setType(0).showCamera(true).origin(mSelectPath);
                selector.setClickCameraBack(true);
                selector.multi();
                selector.start(((Activity) context), REQUEST_CODE_QRCODE_CHOOSEIMAGE);
            } else if ("album".equals(array.getString(0))) {//仅有相册
                MultiImageSelector selector = MultiImageSelector.create(context);
                selector.count(1).setType(0).showCamera(false).origin(mSelectPath);
                selector.multi();
                selector.start(((Activity) context), REQUEST_CODE_QRCODE_CHOOSEIMAGE);
            } else {//仅有相机
                openScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced on each parseWebText call. The synth callbacks null-check it because it is assigned
     * on the UI thread after speech has already been requested.
     */
    NewsReadFloatView readFloatView;

    /**
     * The camera permission uses request code 4011. The scanner returns its text in the qrcode
     * extra under REQUEST_CODE_QRCODE_SCAN.
     */
    private void openScan() {
        if (MyApplication.checkPermession(((Activity) context),
                Configs.PERMESSION_CAMERA, 4011)) {
            ((Activity) context).startActivityForResult(new Intent(
                    context, CaptureActivity.class), REQUEST_CODE_QRCODE_SCAN);
        }
    }

    /**
     * The text is spoken in chunks of pageSize characters. readPage is the current chunk index and
     * totalPage the chunk count.
     */
    int totalPage = 0, readPage = 0, pageSize = 512;

    /**
     * Splits the page text into chunks and starts speaking them. The radio service is paused first
     * so the two do not play at once. The float view is built on the UI thread, while readNews is
     * called straight away on the bridge thread.
     */
    @JavascriptInterface
    public void parseWebText(String data) {
        try {
            totalPage = 0;
            readPage = 0;
            JSONObject obj = new JSONObject(data);
            final String text = JsonUtils.validStringIsNull(obj, "text");
            int size = text.length();
            // This is ceiling division. For example, 1100 characters give 1100/512 = 2 with a
            // remainder of 76, so totalPage is 3. Empty text gives 0, and readNews then stops at
            // once.
            totalPage = size % pageSize == 0 ? size / pageSize : size / pageSize + 1;
            if (null != playService) {
                playService.pausePlay();
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup rootView = ((ViewGroup) (((Activity) context).findViewById(android.R.id.content)));
                    // Any earlier float view with the same id is removed, so at most one exists in
                    // the content view.
                    View v = rootView.findViewById(R.id.news_read_play_float_view);
                    if (null != v) {
                        rootView.removeView(v);
                    }
                    readFloatView = new NewsReadFloatView(context, readNewsBgImg);
                    readFloatView.setId(R.id.news_read_play_float_view);
                    rootView.addView(readFloatView);
                    readFloatView.newsReadStatusListener = new NewsReadFloatView.OnNewsReadStatusListener() {
                        @Override
                        public void onNewsReadStatus(int status) {
                            // Button events are ignored unless speech is under way (speekStatus
                            // 1). Close (-1) stops synthesis and resets the state to 0; 0 resumes
                            // and 1 pauses.
                            if (1 == speekStatus)
                                switch (status) {
                                    case -1:// 关闭
                                        BDSynthUtils.getInstance().stop();
                                        readFloatView.pauseAnim();
                                        speekStatus = 0;
                                        break;
                                    case 0://开始
                                        BDSynthUtils.getInstance().resume();
                                        readFloatView.startAnim();
                                        break;
                                    case 1:// 暂停
                                        BDSynthUtils.getInstance().pause();
                                        readFloatView.pauseAnim();
                                        break;
                                }
                        }
                    };
                }
            });
            readNews(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speaks chunk readPage, the characters from readPage*512 up to the smaller of
     * (readPage+1)*512 and the text length. For example, with 1100 characters and readPage 2 the
     * range is 1024 to 1100. When readPage has reached totalPage it stops instead.
     */
    private void readNews(final String text) {
        if (readPage < totalPage) {
            int start = readPage * pageSize;
            int end = (readPage + 1) * pageSize;
            end = end > text.length() ? text.length() : end;
            BDSynthUtils.getInstance().speak(text.substring(start, end), new BDSynthUtils.OnBDSynthListener() {
                @Override
                public void onBDSynth(int status) {
                    switch (status) {
                        case -1:
                            break;
                        case 0:
                            // Synth status 0 means speech has begun. Only this sets speekStatus to
                            // 1, which enables the float view's buttons and switches the play
                            // button.
                            speekStatus = 1;
                            if (null != readFloatView) {
                                readFloatView.changePlayBtn(true);
                            }
                            break;
                        case 1:
                            // Status 1 means the chunk finished. With totalPage 3, chunks 0 and 1
                            // advance to the next one, while chunk 2 ends the reading.
                            if (readPage < totalPage - 1) {
                                readPage++;
                                readNews(text);
                            } else {
                                stopReadNews();
                            }
                            break;
                    }
                }
            });
        } else {
            stopReadNews();
        }
    }

    /**
     * Resets speekStatus to 0 so readArticle can start a new reading, and tells the float view, if
     * built, to stop.
     */
    private void stopReadNews() {
        speekStatus = 0;
        if (null != readFloatView) {
            readFloatView.stopPlay();
        }
    }

    @JavascriptInterface
    public void getWebToken() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts a fixed one-field body to Urls.WEB_TOKEN. On success the reply is {token:
        // data.accessToken}; a failed request, or a response without a data object, sends
        // appFailCallback with an empty object.
        ApiRequest.getInstace().postJsonCall(context, Urls.WEB_TOKEN, obj, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                callFailBack(new JSONObject());
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    obj = obj.getJSONObject("data");
                    String accessToken = JsonUtils.validStringIsNull(obj, "accessToken");
                    obj = new JSONObject();
                    obj.put("token", accessToken);
                    callBack(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    callFailBack(new JSONObject());
                }
            }
        });
    }

    /**
     * Public key shared by getUserInfo, the result extra read in onActivityResult and the
     * verification reply, so all three use the same name.
     */
    public static final String DATA_KEY_ISIDNUMBERVALID = "isIDNumberValid";
    /**
     * jsbc支付所属code
     */
    private static final String DATA_KEY_JSBC_CLCD = "clCd";
    private static final String DATA_KEY_JSBC_MTDCD = "mtdCd";
    private static final String DATA_KEY_JSBC_TYPE = "type";
    private static final String DATA_KEY_JSBC_ORDERINFO = "orderInfo";

    /**
     * Asks HomBiz for payment parameters by mtdCd and clCd. Only when the returned list has at
     * least two entries is the first sent as Bsn_Data and the second as Tprt_Parm to an activity
     * loaded by class name. If that class cannot be loaded, the exception is caught and nothing
     * opens. The page gets no callback in any case.
     */
    @JavascriptInterface
    public void pushToGovPay(String str) throws Exception {
        JSONObject obj = new JSONObject(str);
        String mtdCd = JsonUtils.validStringIsNull(obj, DATA_KEY_JSBC_MTDCD);
        String clCd = JsonUtils.validStringIsNull(obj, DATA_KEY_JSBC_CLCD);
        HomBiz.getInstance().getPayUrl(context, mtdCd, clCd, new OnHttpRequestListener<GetUrlBean>() {
            @Override
            public void onResult(int code, String msg, GetUrlBean getUrlBean) {
                if (null != getUrlBean && null != getUrlBean.list && getUrlBean.list.size() > 1) {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("versionflag", "2");
                        intent.putExtra("Tprt_Mode", "1");
                        intent.putExtra("Bsn_Data", getUrlBean.list.get(0));
                        intent.putExtra("Tprt_Parm", getUrlBean.list.get(1));
                        intent.putExtra(
                                "url",
                                "https://jsntz.govpay.ccb.com/online/bmjf/MainPlatSec");
                        intent.setClass(context,
                                Class.forName("com.android.jsbcmasterapp.ccbservicedaf20f.CcbServiceActivity"));
                        context.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * type "2" calls payUtils.aliPay with a listener that shows a success toast for status 0 and a
     * failure toast for status 1. type "1" calls payUtils.wxPay with no listener here, and "3" or
     * any other value does nothing. None of the branches answers the page.
     */
    @JavascriptInterface
    public void jsbcPay(String str) throws Exception {
        JSONObject obj = new JSONObject(str);
        String type = JsonUtils.validStringIsNull(obj, DATA_KEY_JSBC_TYPE);
        String orderInfo = JsonUtils.validStringIsNull(obj, DATA_KEY_JSBC_ORDERINFO);
        if (null == payUtils)
            payUtils = new PayUtils(((Activity) context));
        switch (type) {
            case "2":// 支付宝支付
                payUtils.aliPay(orderInfo, new PayUtils.OnLinePayListener() {
                    @Override
                    public void onLinePay(int status, String message) {
                        switch (status) {
                            case 0:
                                ToastUtils.showShort(context, "支付成功");
                                break;
                            case 1:
                                ToastUtils.showShort(context, "支付失败");
                                break;
                        }
                    }
                });
                break;
            case "1"://微信支付
                payUtils.wxPay(orderInfo);
                break;
            case "3":
                break;
        }
    }


    /**
     * Shared radio player taken from the application. parseWebText pauses it before reading text
     * aloud.
     */
    private RadioPlayService playService;

    /**
     * The application context must be MyApplication, or the cast throws. The service may be null,
     * which parseWebText checks for.
     */
    private void getPlayerService() {
        playService = ((MyApplication) context.getApplicationContext()).playService;
    }

    /**
     * Lets only the first successful login return replay getUserInfoForce. Nothing in this class
     * sets it back to true.
     */
    public boolean isFirst = true;

    /**
     * Any result other than RESULT_OK returns at once, so cancelled logins, pickers, scans and
     * verifications send no reply.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            // Login return. If the user is still not logged in, the page gets appFailCallback.
            // Otherwise the saved value is replayed through getUserInfoForce, which checks login
            // again before replying.
            case 1000:
                try {
                    if (!Configs.isLogin(context)) {
                        callFailBack(new JSONObject());
                        return;
                    }
                    if (isFirst) {
                        isFirst = false;
                        getUserInfoForce(this.value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The reply is built from the static ImageGridAdapter.mSelectedImages, not from
            // select_result. Each path is added to localIds so uploadImage accepts it. localIds
            // and tempFilePaths hold the same path array, and tempFiles holds {path, size}
            // objects; two picks give ["p1","p2"] for both arrays.
            case REQUEST_CODE_CHOOSEIMAGE:
                ArrayList<String> path = null;
                if (null != data) {
                    path = data.getStringArrayListExtra("select_result");
                }
                mSelectPath.clear();
                if (null != path)
                    mSelectPath.addAll(path);
                ArrayList<Image> images = ImageGridAdapter.mSelectedImages;
                if (null != images && !images.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONArray array = new JSONArray();
                        JSONArray arr = new JSONArray();
                        for (int i = 0; i < images.size(); i++) {
                            Image image = images.get(i);
                            String path1 = image.path;
                            long size = image.size;
                            array.put(path1);// 本地图片列表
                            localIds.add(path1);
                            JSONObject obj2 = new JSONObject();
                            obj2.put("path", path1);
                            obj2.put("size", size);
                            arr.put(obj2);
                        }
                        obj.put("localIds", array);
                        obj.put("tempFilePaths", array);
                        obj.put("tempFiles", arr);
                        callBack(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Only the first selected item is reported, and its path is added to localIds for
            // uploadVideo. The reply carries the size, duration, dimensions and the thumbnail path
            // from videoImg.
            case REQUEST_CODE_CHOOSEVIDEO:
                ArrayList<String> path2 = null;
                if (null != data) {
                    path2 = data.getStringArrayListExtra("select_result");
                }
                mSelectVideoPath.clear();
                if (null != path2)
                    mSelectVideoPath.addAll(path2);
                images = ImageGridAdapter.mSelectedImages;
                if (null != images && !images.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    try {
                        Image image = images.get(0);
                        String path1 = image.path;
                        long size = image.size;
                        String videoImg = image.videoImg;
                        localIds.add(path1);
                        obj.put("tempFilePath", path1);
                        obj.put("size", size);
                        obj.put("duration", image.duration);
                        obj.put("width", image.width);
                        obj.put("height", image.height);
                        obj.put("thumbTempFilePath", videoImg);
                        callBack(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_QRCODE_CHOOSEIMAGE:
                try {
                    String todo = data.getStringExtra("todo");
                    if (null != todo)//从扫描键出来的重新打开相机扫描
                        openScan();
                    else {
                        if (null != data) {
                            final Bitmap bitmap = BitmapFactory.decodeFile(data.getStringArrayListExtra("select_result").get(0));
                            // QR decoding runs on a new thread so the result handler is not
                            // blocked. qrResult's reply still reaches the view through the post in
                            // callBack.
                            new Thread() {
                                @Override
                                public void run() {
                                    qrResult(QrCodeUtils.getQrcode(context, bitmap));
                                }
                            }.start();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // The live scanner returns its text in the qrcode extra.
            case REQUEST_CODE_QRCODE_SCAN:
                if (null != data) {
                    qrResult(data.getStringExtra("qrcode"));
                }
                break;
            case REQUEST_CODE_VERIFYIDCARD:
                if (null != data) {
                    // Defaults to false when the extra is absent, and the page is told that value.
                    boolean isIDNumberValid = data.getBooleanExtra(DATA_KEY_ISIDNUMBERVALID, false);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put(DATA_KEY_ISIDNUMBERVALID, isIDNumberValid);
                        callBack(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void qrResult(String qrString) {
        if (!JsonUtils.checkStringIsNull(qrString)) return;
        try {
            if ((qrString.startsWith("http://") || qrString.startsWith("https://")) && 1 == autoPushWeb) {//扫出链接的就用内置浏览器打开
                final Intent intent = new Intent(context, WebJSActivity.class);
                intent.putExtra("url", qrString);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            } else {//其他情况传回数据
                JSONObject obj = new JSONObject();
                obj.put("qrString", qrString);
                callBack(obj);
            }
        } catch (Exception e) {
        }
    }


    /**
     * The owner must forward permission results here. Only code 300 from startRecord is handled:
     * when the first result is granted, recording starts. An empty grantResults, as on a cancelled
     * request, is skipped by the length check.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 300:
                if (grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                    startRecord();
                }
                break;
        }
    }

    /**
     * 打开首页
     */
    @JavascriptInterface
    public void goToMainPage() {
        // Starts the main screen by class name, then sends a local broadcast whose action extra is
        // 111 to any receivers registered for that action.
        context.startActivity(new Intent().setClassName(context, "com.android.jsbcmasterapp.moduleconfig.MainActivity"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 111));
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        ((BaseCompatActivity) context).runOnUiThread(new Runnable() {
            // Hops to the UI thread because bridge calls arrive on another thread. The cast above
            // requires a BaseCompatActivity, and a failed cast throws back to the bridge.
            @Override
            public void run() {
                ((BaseCompatActivity) context).closePage();
            }
        });
    }

    /**
     * 是否需要显示 关闭 按钮
     */
    @JavascriptInterface
    public void needShowClosePage() {
        // true only when the activity was started for a result, which is when getCallingActivity
        // is non-null. Any exception leaves the page without a reply.
        try {
            Activity activity = (Activity) context;
            JSONObject obj = new JSONObject();
            obj.put("needShowClosePage", null != activity.getCallingActivity());
            callBack(obj);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏  标题栏
     */
    @JavascriptInterface
    public void needShowNavBar(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            final int isShow = JsonUtils.validIntIsNull(obj, "isShow");
            ((Activity) context).runOnUiThread(new Runnable() {
                // isShow goes unchanged to WebJSActivity.hideNavBar on the UI thread. The JSON
                // parse and the Activity cast run earlier, inside the try, so their failures are
                // swallowed, but the WebJSActivity cast runs later inside the posted Runnable,
                // outside that try, and a failure there is not caught.
                @Override
                public void run() {
                    ((WebJSActivity) context).hideNavBar(isShow);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 朗读浮窗的背景图
     */
    public String readNewsBgImg;

    /**
     * 获取指令
     */
    @JavascriptInterface
    public void getCommand() {
    }

    /**
     * 添加一个播放器到页面
     */
    @JavascriptInterface
    public void addPlayer(String data) {
    }

    /**
     * 从页面移除播放器
     */
    @JavascriptInterface
    public void removePlayer(String data) {
    }

    /**
     * 播放停止
     */
    @JavascriptInterface
    public void playerStop(String data) {
    }

    /**
     * 播放
     */
    @JavascriptInterface
    public void playerPlay(String data) {
    }

    /**
     * 暂停
     */
    @JavascriptInterface
    public void playerPause(String data) {
    }

    /**
     * 播放器状态变化
     */
    @JavascriptInterface
    public void playerStateChanged() {
    }

    /**
     * 设置音量
     */
    @JavascriptInterface
    public void playerSetVol(String data) {
    }

    /**
     * 设置 播放链接
     */
    @JavascriptInterface
    public void playerSetUrl(String data) {
    }

    /**
     * 获取播放器信息
     */
    @JavascriptInterface
    public void playerGetInfo(String data) {
    }

    /**
     * 发送弹幕
     */
    @JavascriptInterface
    public void addDanmaku(String data) {
    }

    /**
     * 设置 屏幕播放模式
     */
    @JavascriptInterface
    public void playerSetScreenMode(String data) {
    }

    /**
     * 菜单项
     */
    @JavascriptInterface
    public void setMenu(String data) {
    }

    /**
     * 页面模式
     */
    @JavascriptInterface
    public void setPageScreenMode(String data) {
    }

    /**
     * 设置播放器监听
     */
    @JavascriptInterface
    public void setPlayerStateListener(String data) {
    }

    /**
     * 设置半屏顶部项
     */
    @JavascriptInterface
    public void setHalfScreenTopItems(String data) {
    }
}
