/*
 * Wraps the app's HTTP endpoints for startup settings, navigation, comments, live channel guides,
 * news feeds, politics questions and publisher lists. Each method builds a URL or JSON body, sends
 * it through the ApiRequest singleton, and parses the JSON reply in the callback before calling an
 * OnHttpRequestListener, OnHttpRequestListListener or OnNavsListener. Each onFailure reports code
 * -1, and parse errors in onSuccess are mostly routed into onFailure. appServion must succeed
 * before some other calls: it fills static settings in AppSettingConfig, Urls, MyApplication and
 * this class, and getTheme then requests AppSettingConfig.themeUrl. Feed arrays are converted by
 * getNews, which picks a bean class per articleType and derives a default showType.
 */
package com.android.jsbcmasterapp.model.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.DepartmentDetailBean;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.GetUrlBean;
import com.android.jsbcmasterapp.model.MenuModel;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.SquareBean;
import com.android.jsbcmasterapp.model.SquareStyleBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.model.tvlive.PlayInfosBean;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import demo.android.com.devlib.utils.DevConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance field is nowDate, which getChannelDetail sets and getEpgDetail reads. All
 * other shared state sits in static fields of this class or of the config classes it writes.
 */
public class HomBiz {

    public static final String LOCAL_NAVS_FILE = "navs";

    /**
     * One Gson is shared by the parsing in this class, including the per-class adapters used by
     * getNews; appServion creates its own Gson for the version bean instead.
     */
    public static Gson gson = new Gson();

    /**
     * On success data holds one ChannelItem per node, and names holds a descriptor string for each
     * item at the same index. On failure code is -1 and the other three arguments are null.
     */
    public interface OnNavsListener<T> {
        void onResult(int code, String msg, ArrayList<T> data, List<String> names);
    }

    // 是否半屏启动页
    public static int isHalfStartPhoto;

    public static int UseCheckCode = 1;

    /**
     * Popup and corner ad lists built by getNews from the startup reply. Each list is replaced
     * only when its reply field is non-empty, so an earlier value survives a reply without it.
     * Both stay null until the first successful startup call.
     */
    public static List<NewsListBean> cornerAds, popads;

    /**
     * Login platform ids that appServion appends in reply order; other screens read this static
     * list directly.
     */
    public static List<Integer> loginPlatform = new ArrayList<>();

    /**
     * Share platform ids that appServion appends in reply order, read directly by other code
     * through this static field.
     */
    public static List<Integer> sharePlatform = new ArrayList<>();

    /**
     * Returns the one instance created when HomBizIntence is first initialized; the JVM runs that
     * class's initializer only once.
     */
    public static HomBiz getInstance() {
        return HomBizIntence.homBiz;
    }

    /**
     * Fetches startup configuration and spreads it into static settings across the app, then hands
     * the parsed AppVersionBean to the listener with code 0. A failure at any step, including a
     * data field that is missing or not an object, ends in onFailure, so the listener sees -1.
     * Settings assigned before the failing step stay set, and the ones after it are not applied.
     */
    public void appServion(final Context context, final OnHttpRequestListener<AppVersionBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.STARTUP,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        // Network errors and the parse failures routed here from onSuccess both
                        // reach the caller as -1 with no message and no data.
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            // The whole reply must be a JSON object; otherwise the constructor
                            // throws and the catch reports failure.
                            JSONObject obj = new JSONObject(msg);
                            // data
                            String dealResult = JsonUtils.validStringIsNull(obj, "data");
                            // The bean is parsed before the raw reply is cached. If data is empty
                            // or missing, Gson yields null here, and the null check on
                            // bean.userCenterPhotoList below throws, which the catch turns into a
                            // failure.
                            AppVersionBean bean = new Gson().fromJson(dealResult, AppVersionBean.class);
                            if (!TextUtils.isEmpty(dealResult)) {
                                // The whole reply, not only its data part, is cached under
                                // cacheappversiondata. This happens only when data is non-empty,
                                // so an empty reply leaves the previous cache untouched.
                                Utils.saveData(context, "cacheappversiondata", msg);
                            }
                            // data is parsed a second time as a JSONObject, because the flag
                            // fields below are read one by one through JsonUtils rather than taken
                            // from the bean.
                            JSONObject jsonObject = new JSONObject(dealResult);
                            MyApplication.appVersionBean = bean;
                            // Only the first photo of userCenterPhotoList becomes the user-center
                            // banner. A null or empty list leaves the previous banner in place.
                            if (null != bean.userCenterPhotoList && bean.userCenterPhotoList.size() > 0) {
                                MyApplication.UserCenterBannerImage = bean.userCenterPhotoList.get(0);
                            }
                            if (null != bean.userCenterModule) {
                                MyApplication.userCenterBean = bean.userCenterModule;
                            }
                            //是否半屏启动页
                            isHalfStartPhoto = JsonUtils.validIntIsNull(jsonObject, "isHalfStartPhoto");
                            // systemTimestamp is in seconds, so it is scaled to milliseconds and
                            // the local clock is subtracted, giving the offset to add to local
                            // time. Example: a server time of 100 s with a local clock of 95,000
                            // ms gives serverTimeDiff 5,000 ms.
                            long serverTime = JsonUtils.validLongIsNull(jsonObject, "systemTimestamp");
                            MyApplication.serverTimeDiff = serverTime * 1000 - System.currentTimeMillis();
                            // obtainTabs later saves this navUpdateTimestamp alongside the cached
                            // tab list, so the stored value reflects the last startup reply.
                            AppSettingConfig.navUpdateTimestamp = JsonUtils.validIntIsNull(jsonObject, "navUpdateTimestamp");
                            AppSettingConfig.isNavUpdated = JsonUtils.validIntIsNull(jsonObject, "isNavUpdated");
                            AppSettingConfig.navType = JsonUtils.validIntIsNull(jsonObject, "navType");
                            AppSettingConfig.inviteCodeUrl = JsonUtils.validStringIsNull(jsonObject, "inviteCodeUrl");
                            AppSettingConfig.aboutUsUrl = JsonUtils.validStringIsNull(jsonObject, "aboutUsUrl");
                            AppSettingConfig.isScore = JsonUtils.validIntIsNull(jsonObject, "isScore");
                            AppSettingConfig.isShowReadCount = JsonUtils.validIntIsNull(jsonObject, "isShowReadCount");
                            AppSettingConfig.isShowPublishTime = JsonUtils.validIntIsNull(jsonObject, "isShowPublishTime");

                            // themeUrl must be set here before getTheme runs, because getTheme
                            // requests exactly this value.
                            AppSettingConfig.weather = JsonUtils.validStringIsNull(jsonObject, "weather");
                            AppSettingConfig.themeUrl = JsonUtils.validStringIsNull(jsonObject, "themeUrl");
                            AppSettingConfig.duibaUrl = JsonUtils.validStringIsNull(jsonObject, "duibaUrl");
                            AppSettingConfig.duibaSignUrl = JsonUtils.validStringIsNull(jsonObject, "duibaSignUrl");
                            AppSettingConfig.realname = JsonUtils.validIntIsNull(jsonObject, "realname");
                            // 是否黑白模式
                            int isGray = JsonUtils.validIntIsNull(jsonObject, "isGray");
                            // Gray mode is switched on only for the exact value 1; any other value
                            // turns it off.
                            DevConfig.isFilter = (isGray == 1);
                            //域名信息
                            String domainList = JsonUtils.validStringIsNull(jsonObject, "domainList");
                            // Domain entries overwrite Urls.serverMap by name. initUrls rebuilds
                            // the derived endpoints only when the list is present; without it the
                            // previous URLs stay in effect.
                            if (JsonUtils.checkStringIsNull(domainList)) {
                                JSONArray jsonArray = new JSONArray(domainList);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String name = JsonUtils.validStringIsNull(jsonObject1, "name");
                                    String url = JsonUtils.validStringIsNull(jsonObject1, "url");
                                    // A trailing slash is added when missing so that paths can be
                                    // appended directly. "host/api" becomes "host/api/", and
                                    // "host/api/" is left as it is.
                                    if (JsonUtils.checkStringIsNull(url) && !url.endsWith("/")) {
                                        url += "/";
                                    }
                                    // When the list repeats a name, the last url wins, because put
                                    // replaces the earlier entry.
                                    Urls.serverMap.put(name, url);
                                }
                                // The javascript entry, when non-empty, also becomes
                                // ConstData.WEB_HOST.
                                if (!TextUtils.isEmpty(Urls.serverMap.get("javascript"))) {
                                    ConstData.WEB_HOST = Urls.serverMap.get("javascript");
                                }
                                Urls.initUrls();
                            }
                            // This line runs even when domainList is absent. NODE_SERVER then
                            // takes whatever chat entry serverMap already holds, which may be
                            // null.
                            Urls.NODE_SERVER = Urls.serverMap.get("chat");
                            //热搜信息
                            String hotkey = JsonUtils.validStringIsNull(jsonObject, "hotSearch");
                            // Hot search text and validateCodeType are persisted through Utils, so
                            // later screens can read them without this bean.
                            Utils.saveData(context, "hotsearch", hotkey);
                            Utils.saveIntData(context, "validateCodeType", JsonUtils.validIntIsNull(jsonObject, "validateCodeType"));
                            //登录平台控制
                            String loginControl = JsonUtils.validStringIsNull(jsonObject, "loginControl");
                            if (JsonUtils.checkStringIsNull(loginControl)) {
                                // Each element must be an integer. getInt throws on anything else,
                                // and the whole startup handling then falls into onFailure.
                                JSONArray jsonArray = new JSONArray(loginControl);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Ids are appended in reply order to the static list that the
                                    // login screens read.
                                    loginPlatform.add(jsonArray.getInt(i));
                                }
                            }
                            // 分享平台控制
                            String shareControl = JsonUtils.validStringIsNull(jsonObject, "shareControl");
                            if (JsonUtils.checkStringIsNull(shareControl)) {
                                // Parsed the same way as loginControl: integer elements are
                                // appended in order, and a non-integer element fails the startup
                                // call.
                                JSONArray jsonArray = new JSONArray(shareControl);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    sharePlatform.add(jsonArray.getInt(i));
                                }
                            }
                            // 弹窗广告
                            String popupAd = JsonUtils.validStringIsNull(jsonObject, "popupAd");
                            if (JsonUtils.checkStringIsNull(popupAd)) {
                                // getNews turns the ad array into typed NewsListBean entries. With
                                // isFive false there is no cap and no trailing extra item.
                                popads = getNews(popupAd, false);
                            }
                            // 角标广告
                            String cornerAd = JsonUtils.validStringIsNull(jsonObject, "cornerAd");
                            if (JsonUtils.checkStringIsNull(cornerAd)) {
                                cornerAds = getNews(cornerAd, false);
                            }
                            //默认分享图和分享地址
                            ShareUtils.DEFAULT_SHARE_URL = JsonUtils.validStringIsNull(jsonObject, "defaultShareUrl");
                            ShareUtils.DEFAULT_SHARE_IMG = JsonUtils.validStringIsNull(jsonObject, "defaultShareImage");
                            // The listener is called only after every setting above has been
                            // applied, so callbacks can read the static fields straight away.
                            if (null != listener) {
                                listener.onResult(0, null, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The code 0 passed here is not used: onFailure always reports -1 to
                            // the listener.
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Loads the theme JSON from AppSettingConfig.themeUrl, so appServion must have succeeded
     * first. The parsed ThemeBean is stored globally, and a local broadcast with action 121 is
     * sent before the listener is told, so receivers can restyle from AppSettingConfig.theme.
     */
    public void getTheme(final Context context, final OnHttpRequestListener<ThemeBean> listener) {
        ApiRequest.getInstace().getCall(context, AppSettingConfig.themeUrl,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            // The reply body itself is parsed as the theme object; it is not taken
                            // from a data field as most endpoints here do.
                            AppSettingConfig.theme = gson.fromJson(msg, ThemeBean.class);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 121));
                            if (null != listener) {
                                listener.onResult(0, null, AppSettingConfig.theme);
                            }
                        } catch (Exception e) {
                            // A Gson parse error or broadcast failure is reported as -1 through
                            // the same path as a network error.
                            onFailure(-1, null);
                        }
                    }

                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }
                });
    }

    /**
     * Loads one page of up to 20 live text-and-picture posts for the room, starting at orderIndex,
     * and turns each post into a GraphicBean with its content blocks. The roomId query value comes
     * from globalId.
     */
    public void getGraphicInfo(final Context context, String globalId, String globalID, long orderIndex,
                               final OnHttpRequestListListener<GraphicBean> listener) {
        String url = Urls.GRAPHIC + "?roomId=" + globalId + "&orderIndex=" + orderIndex + "&pageSize=20";
        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // optJSONArray returns null for a missing or non-array data field.
                            // That case yields an empty list with code 0, not a failure.
                            JSONArray array = jsonObject.optJSONArray("data");
                            GraphicBean bean;
                            ArrayList<GraphicBean> list = new ArrayList<>();
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    bean = new GraphicBean();
                                    // An element that is not an object makes obj null, and the
                                    // next line throws; the whole page is then reported as a
                                    // failure.
                                    JSONObject obj = array.optJSONObject(i);
                                    JSONArray contentArray = obj.optJSONArray("contentJson");
                                    bean.headUrl = JsonUtils.validStringIsNull(obj, "headUrl");
                                    bean.nickName = JsonUtils.validStringIsNull(obj, "nickName");
                                    bean.orderIndex = JsonUtils.validLongIsNull(obj, "orderIndex");
                                    // contentJson stays unset on the bean when a post has no
                                    // content array, so readers must handle null there.
                                    if (null != contentArray) {
                                        bean.contentJson = new ArrayList<>();
                                        for (int j = 0; j < contentArray.length(); j++) {
                                            GraphicDetailBean detailBean = new GraphicDetailBean();
                                            JSONObject graphicObject = contentArray.optJSONObject(j);
                                            detailBean.type = JsonUtils.validIntIsNull(graphicObject, "type");
                                            detailBean.imgUrl = JsonUtils.validStringIsNull(graphicObject, "imgUrl");
                                            detailBean.playUrl = JsonUtils.validStringIsNull(graphicObject, "playUrl");
                                            detailBean.playCover = JsonUtils.validStringIsNull(graphicObject, "playCover");
                                            detailBean.content = JsonUtils.validStringIsNull(graphicObject, "content");
                                            // Width and height are read as doubles, so fractional
                                            // dimensions are kept as the server sent them.
                                            detailBean.height = JsonUtils.validDoubleIsNull(graphicObject, "height");
                                            detailBean.width = JsonUtils.validDoubleIsNull(graphicObject, "width");
                                            bean.contentJson.add(detailBean);
                                        }
                                    }
                                    list.add(bean);
                                }
                            }
                            if (null != listener) {
                                listener.onResult(0, null, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Pages chat records of globalId, 10 per page, continuing after orderNumber. Unlike the
     * graphic list, getJSONArray below requires data to be present; a missing data array throws
     * and is reported as -1.
     */
    public void chatRecordList(final Context context, String globalId, String orderNumber, final OnHttpRequestListListener<CommentBean> listenr) {
        String url = Urls.CHATRECORT + "?globalId=" + globalId + "&orderNumber=" + orderNumber + "&pageSize=10";
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listenr) {
                            listenr.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObj = new JSONObject(msg);
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            int recordCount = jsonArray.length();
                            ArrayList<CommentBean> list = new ArrayList<>();
                            CommentBean bean;
                            // Each record becomes a CommentBean. Replies are attached after the
                            // bean is already in the list; this works because the list holds the
                            // same object.
                            for (int i = 0; i < recordCount; i++) {
                                bean = new CommentBean();
                                JSONObject object = jsonArray.getJSONObject(i);
                                bean.id = JsonUtils.validStringIsNull(object, "id");
                                bean.uid = JsonUtils.validStringIsNull(object, "uid");
                                bean.createTime = JsonUtils.validStringIsNull(object, "createTime");
                                bean.userAvatar = JsonUtils.validStringIsNull(object, "userAvatar");
                                bean.userName = JsonUtils.validStringIsNull(object, "userName");
                                bean.globalId = JsonUtils.validStringIsNull(object, "globalId");
                                bean.commentContent = JsonUtils.validStringIsNull(object, "commentContent");
                                bean.replyCount = JsonUtils.validIntIsNull(object, "replyCount");
                                bean.likeCount = JsonUtils.validIntIsNull(object, "likeCount");
                                bean.isLiked = JsonUtils.validBooleanIsNull(object, "isLiked");
                                list.add(bean);

                                // Gson needs the TypeToken to keep the List<ReplyBean> element
                                // type at runtime. A raw List type would give untyped maps instead
                                // of ReplyBean objects.
                                Type type = new TypeToken<List<ReplyBean>>() {
                                }.getType();
                                // Records without replyList keep replyList null rather than
                                // getting an empty list.
                                JSONArray ja = object.optJSONArray("replyList");
                                if (null != ja) {
                                    bean.replyList = gson.fromJson(ja.toString(), type);
                                }
                            }
                            if (null != listenr) {
                                listenr.onResult(0, null, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Pages comments for globalId, 10 per page, with orderType passed through to pick the order.
     * pageIndex is a page number, unlike the orderNumber cursor used by chatRecordList. Each
     * comment is parsed as in chatRecordList, adding status and createTimeStamp.
     */
    public void commentList(final Context context, String globalId, int pageIndex, int orderType, final OnHttpRequestListListener<CommentBean> listener) {
        String url = Urls.COMMENT_LIST + "?globalId=" + globalId + "&orderType=" + orderType + "&pageIndex=" + pageIndex + "&pageSize=10";
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObj = new JSONObject(msg);
                            // getJSONArray requires a data array; without one the page fails with
                            // -1 instead of returning an empty list.
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            int recordCount = jsonArray.length();
                            ArrayList<CommentBean> list = new ArrayList<>();
                            CommentBean bean;
                            for (int i = 0; i < recordCount; i++) {
                                bean = new CommentBean();
                                JSONObject object = jsonArray.getJSONObject(i);
                                bean.status = JsonUtils.validIntIsNull(object, "status");
                                bean.id = JsonUtils.validStringIsNull(object, "id");
                                bean.uid = JsonUtils.validStringIsNull(object, "uid");
                                bean.createTime = JsonUtils.validStringIsNull(object, "createTime");
                                bean.createTimeStamp = JsonUtils.validLongIsNull(object, "createTimeStamp");
                                bean.userAvatar = JsonUtils.validStringIsNull(object, "userAvatar");
                                bean.userName = JsonUtils.validStringIsNull(object, "userName");
                                bean.globalId = JsonUtils.validStringIsNull(object, "globalId");
                                bean.commentContent = JsonUtils.validStringIsNull(object, "commentContent");
                                bean.replyCount = JsonUtils.validIntIsNull(object, "replyCount");
                                bean.likeCount = JsonUtils.validIntIsNull(object, "likeCount");
                                bean.isLiked = JsonUtils.validBooleanIsNull(object, "isLiked");
                                list.add(bean);

                                Type type = new TypeToken<List<ReplyBean>>() {
                                }.getType();
                                JSONArray ja = object.optJSONArray("replyList");
                                if (null != ja) {
                                    bean.replyList = gson.fromJson(ja.toString(), type);
                                }
                            }
                            if (null != listener) {
                                listener.onResult(0, null, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Fetches one comment by commentId with the fields the list calls read, plus canDelete,
     * canReport, isV and image URLs.
     */
    public void commentDetail(final Context context, String commentId, final OnHttpRequestListener<CommentBean> listener) {
        String url = Urls.COMMENT_DETAIL + "?commentId=" + commentId;
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // A missing data object leaves json null; at the latest,
                            // json.optJSONArray below then throws, and the call ends in onFailure.
                            JSONObject json = jsonObject.optJSONObject("data");
                            CommentBean bean = new CommentBean();
                            bean.id = JsonUtils.validStringIsNull(json, "id");
                            bean.uid = JsonUtils.validStringIsNull(json, "uid");
                            bean.createTime = JsonUtils.validStringIsNull(json, "createTime");
                            bean.createTimeStamp = JsonUtils.validLongIsNull(json, "createTimeStamp");
                            bean.userAvatar = JsonUtils.validStringIsNull(json, "userAvatar");
                            bean.userName = JsonUtils.validStringIsNull(json, "userName");
                            bean.globalId = JsonUtils.validStringIsNull(json, "globalId");
                            bean.commentContent = JsonUtils.validStringIsNull(json, "commentContent");
                            bean.replyCount = JsonUtils.validIntIsNull(json, "replyCount");
                            bean.likeCount = JsonUtils.validIntIsNull(json, "likeCount");
                            bean.isLiked = JsonUtils.validBooleanIsNull(json, "isLiked");
                            bean.canDelete = JsonUtils.validBooleanIsNull(json, "canDelete");
                            bean.canReport = JsonUtils.validBooleanIsNull(json, "canReport");
                            bean.isV = JsonUtils.validIntIsNull(json, "isV");
                            bean.status = JsonUtils.validIntIsNull(json, "status");

                            Type type = new TypeToken<List<ReplyBean>>() {
                            }.getType();
                            JSONArray ja = json.optJSONArray("replyList");
                            if (null != ja) {
                                bean.replyList = gson.fromJson(ja.toString(), type);
                            }
                            Type typeImg = new TypeToken<List<String>>() {
                            }.getType();
                            JSONArray jaImg = json.optJSONArray("imgs");
                            // Three checks gate the image list: the array must exist, must not be
                            // the one-null array that prints as [null], and must be non-empty. An
                            // array such as ["a.jpg"] passes and becomes a one-element String
                            // list.
                            if (null != jaImg
                                    && !"[null]".equals(jaImg.toString())
                                    && jaImg.length() > 0) {
                                bean.imgs = gson.fromJson(jaImg.toString(), typeImg);
                            }
                            if (null != listener) {
                                listener.onResult(0, null, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Posts the commentId to DELETE_COMMENT and relays the server's own code and message, with no
     * data.
     */
    public void deleteComment(Context context, String commentId, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("commentId", commentId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.DELETE_COMMENT, obj, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Requests payment URLs for a fee item. It sends mtdCd, pyF_ClCd, a fixed isMobile of 1 and a
     * fixed marchCd, and returns each element of the reply's data array as a string in
     * GetUrlBean.list.
     */
    public void getPayUrl(Context context, String mtdCd, final String pyF_ClCd, final OnHttpRequestListener<GetUrlBean> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fee_Itm_PyF_MtdCd", mtdCd);
            obj.put("pyF_ClCd", pyF_ClCd);
            obj.put("isMobile", 1);
            obj.put("marchCd", "YOUR_MERCHANT_CODE");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.GOV_PAY, obj, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            GetUrlBean bean = new GetUrlBean();
                            JSONArray array = obj.optJSONArray("data");
                            // Without a data array bean.list stays unset, but the listener still
                            // gets the server code and message.
                            if (null != array) {
                                bean.list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    bean.list.add(array.get(i).toString());
                                }
                            }
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取欢迎页导航数据
    public void obtainWelcomeNavs(final Context context, final boolean isDelete, final long time, final OnNavsListener<ChannelItem> listener) {
        // Finds the parent node id of the home navigation: the extend.globalId of the first tab
        // whose moduleName is "home". If no home tab exists, or it has no extend or an empty
        // globalId, the id stays "" and the request sends an empty parentId.
        String id = "";
        if (null != ModuleConfig.moduleBean && null != ModuleConfig.moduleBean.tabs && ModuleConfig.moduleBean.tabs.size() > 0) {
            for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
                ModuleBean tab = ModuleConfig.moduleBean.tabs.get(i);
                if ("home".equals(tab.moduleName)) {
                    if (null != tab.extend && !TextUtils.isEmpty(tab.extend.globalId)) {
                        id = tab.extend.globalId;
                    }
                    // The loop stops at the first home tab even when that tab has no usable id, so
                    // a later home tab is never consulted.
                    break;
                }
            }
        }
        // Delegates with the argument order changed; isDelete and time are carried through to the
        // persistence step.
        obtainWelcomeNavs(context, id, listener, isDelete, time);
    }

    // 获取欢迎页导航数据
    public void obtainWelcomeNavs(final Context context, String parentNavId, final OnNavsListener<ChannelItem> listener,
                                  final boolean isDelete, final long time) {
        // Fetches the child nodes of parentNavId and merges them into the ChannelManage store. New
        // nodes are saved, stored nodes that the reply no longer lists are deleted, and the update
        // time is recorded. Receivers of local broadcast action 120 are notified before the
        // listener.
        String url = Urls.ALL_CHANNEL + "?parentId=" + parentNavId;
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            // A missing data array gives null, so array.length() throws and the
                            // call reports -1.
                            JSONArray array = obj.optJSONArray("data");
                            int count = array.length();
                            ArrayList<ChannelItem> data = new ArrayList<>();
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                JSONObject object = array.getJSONObject(i);
                                String name = JsonUtils.validStringIsNull(object, "nodeName");
                                ChannelItem item = new ChannelItem();
                                data.add(item);
                                // Equals signs are removed from node names: "Top=News" is stored
                                // as "TopNews".
                                item.name = name.replaceAll("=", "");
                                item.NodeType = JsonUtils.validIntIsNull(object, "nodeType");
                                item.NodePic = JsonUtils.validStringIsNull(object, "nodePic");
                                item.bannerStyle = JsonUtils.validIntIsNull(object, "bannerStyle");
                                item.id = JsonUtils.validIntIsNull(object, "id");
                                item.orderNumber = JsonUtils.validStringIsNull(object, "orderNumber");
                                item.articleId = JsonUtils.validIntIsNull(object, "articleId");
                                item.articleType = JsonUtils.validIntIsNull(object, "articleType");
                                item.Url = JsonUtils.validStringIsNullNoDecode(object, "Url");
                                item.ratio = JsonUtils.validDoubleIsNull(object, "ratio");
                                item.extraId = JsonUtils.validStringIsNull(object, "extraId");
                                item.buttonRowCount = JsonUtils.validIntIsNull(object, "buttonRowCount");
                                item.buttonColumnCount = JsonUtils.validIntIsNull(object, "buttonColumnCount");
                                // names holds one descriptor per item, at the same index as in
                                // data, built from the id, the cleaned name and the type. For id
                                // 5, name News and type 1 it is "ID:5NodeName:NewsNodeType:1".
                                // checkItemExist matches stored channels against these strings.
                                names.add("ID:" + item.id + "NodeName:" + item.name + "NodeType:" + item.NodeType);
                            }
                            // Persistence runs only for a non-empty list. An empty reply leaves
                            // the store and nav_update_time unchanged, but still broadcasts and
                            // reports success.
                            if (data != null && !data.isEmpty()) {
                                ChannelManage manage = ChannelManage.getManage(MyApplication.helper);
                                // With isDelete set, deleteAll runs before updateNameById and
                                // before the user and other lists are read back, so those reads
                                // see the store after clearing.
                                if (isDelete) {
                                    manage.deleteAll();
                                }
                                // updateNameById runs before the lists are read back, so the
                                // reconciliation below compares against names already refreshed
                                // from data.
                                manage.updateNameById(data);
                                ArrayList<ChannelItem> cits = (ArrayList<ChannelItem>) manage.getUserChannel();
                                ArrayList<ChannelItem> cis = (ArrayList<ChannelItem>) manage.getOtherChannel();
                                // When user channels exist, checkItemExist removes from data every
                                // node already stored in either list and deletes stored nodes
                                // missing from the reply, apart from its index-0 exception. What
                                // is left in data is then saved as other channels. When no user
                                // channels exist, the full reply is saved as the user channel
                                // list.
                                if (cits != null && !cits.isEmpty()) {
                                    // User channels are reconciled first, so a node the user
                                    // already has is taken out of data before the other list is
                                    // checked.
                                    checkItemExist(cits, data, names, "1", context);
                                    if (cis != null && !cis.isEmpty()) {
                                        checkItemExist(cis, data, names, "0", context);
                                    } else {
                                        cis = new ArrayList<>();
                                        cis.addAll(data);
                                    }
                                    // By this point data holds only nodes that neither stored list
                                    // contained.
                                    manage.saveOtherChannel(data);
                                } else {
                                    manage.saveUserChannel(data);
                                }
                                // The long time is narrowed to int before it is saved under
                                // nav_update_time.
                                Utils.saveIntData(context, "nav_update_time", (int) time);
                            }
                            // Action 120 is broadcast after the persistence step, whether or not
                            // anything was saved.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").
                                    putExtra("action", 120));

                            if (null != listener) {
                                // The listener gets data and names after checkItemExist may have
                                // removed entries from both. When user channels already existed,
                                // the lists therefore hold only nodes new to the store.
                                listener.onResult(0, null, data, names);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Reconciles one stored channel list against the reply. A stored item whose getValue() string
     * is absent from names is deleted from the table chosen by type, "1" for user channels and "0"
     * for other channels. A stored item that is found is removed from both data and names at the
     * same position, keeping the two lists index-aligned. Example: names [A, B, C] with stored [B]
     * leaves data and names as [A, C].
     */
    private void checkItemExist(ArrayList<ChannelItem> list, ArrayList<ChannelItem> data, List<String> names, String type, Context context) {
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            if (!names.contains(item.getValue())) {
                // The stored item at index 0 is kept only when a chanelname value is saved. With
                // an empty preference, even index 0 is deleted.
                if (TextUtils.isEmpty(Utils.obtainData(context, "chanelname", "")) || i != 0) {
                    ChannelManage.getManage(MyApplication.helper).deleteChannel(String.valueOf(item.id), type);
                }
            } else {
                // indexOf must run before names.remove; once the string is removed its position is
                // lost, and data would drop the wrong element.
                data.remove(names.indexOf(item.getValue()));
                names.remove(item.getValue());
            }
        }
    }

    /**
     * Finds the home parent id the same way as obtainWelcomeNavs, including the empty-string
     * default, then fetches without touching the store.
     */
    public void obtainNavs(final Context context, final OnNavsListener<ChannelItem> listener) {
        String id = "";
        if (null != ModuleConfig.moduleBean &&
                null != ModuleConfig.moduleBean.tabs
                && ModuleConfig.moduleBean.tabs.size() > 0) {
            for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
                ModuleBean tab = ModuleConfig.moduleBean.tabs.get(i);
                if ("home".equals(tab.moduleName)) {
                    if (null != tab.extend && !TextUtils.isEmpty(tab.extend.globalId)) {
                        id = tab.extend.globalId;
                    }
                    break;
                }
            }
        }
        obtainNavs(context, id, listener);
    }

    /**
     * Parses the child nodes of parentNavId into the ChannelItem and descriptor lists exactly as
     * obtainWelcomeNavs does, but only hands them to the listener. No store writes or broadcasts
     * happen here.
     */
    public void obtainNavs(final Context context, String parentNavId, final OnNavsListener<ChannelItem> listener) {
        String url = Urls.ALL_CHANNEL + "?parentId=" + parentNavId;
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JSONArray array = obj.optJSONArray("data");
                            // A missing data array throws at length() and is reported as -1.
                            int count = array.length();
                            ArrayList<ChannelItem> data = new ArrayList<>();
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                JSONObject object = array.getJSONObject(i);
                                String name = JsonUtils.validStringIsNull(object, "nodeName");
                                ChannelItem item = new ChannelItem();
                                data.add(item);
                                item.name = name.replaceAll("=", "");
                                item.NodeType = JsonUtils.validIntIsNull(object, "nodeType");
                                item.NodePic = JsonUtils.validStringIsNull(object, "nodePic");
                                item.bannerStyle = JsonUtils.validIntIsNull(object, "bannerStyle");
                                item.id = JsonUtils.validIntIsNull(object, "id");
                                item.orderNumber = JsonUtils.validStringIsNull(object, "orderNumber");
                                item.articleId = JsonUtils.validIntIsNull(object, "articleId");
                                item.articleType = JsonUtils.validIntIsNull(object, "articleType");
                                item.Url = JsonUtils.validStringIsNullNoDecode(object, "Url");
                                item.ratio = JsonUtils.validDoubleIsNull(object, "ratio");
                                item.extraId = JsonUtils.validStringIsNull(object, "extraId");
                                item.buttonRowCount = JsonUtils.validIntIsNull(object, "buttonRowCount");
                                item.buttonColumnCount = JsonUtils.validIntIsNull(object, "buttonColumnCount");
                                names.add("ID:" + item.id + "NodeName:" + item.name + "NodeType:" + item
                                        .NodeType);
                            }
                            if (null != listener) {
                                listener.onResult(0, null, data, names);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    // 底部导航
    public void obtainTabs(final Context context, final OnHttpRequestListener<BaseBean> listener) {
        // parentId=0 requests the top-level nodes, which become the bottom tabs. Each node becomes
        // a ModuleBean whose extend.globalId is the node id; the home tab's id later feeds
        // obtainNavs and obtainWelcomeNavs.
        String url = Urls.ALL_CHANNEL + "?parentId=0";
        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            // getJSONArray requires data; a missing array throws and the tab
                            // update reports -1.
                            JSONArray array = obj.getJSONArray("data");
                            List<ModuleBean> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                ModuleBean bean = new ModuleBean();
                                bean.extend = new ExtendBean().setGlobalId(JsonUtils.validStringIsNull(object, "id"));
                                bean.defaultSelect = JsonUtils.validIntIsNull(object, "defaultSelect");
                                bean.title = JsonUtils.validStringIsNull(object, "nodeName");
                                bean.nodeType = JsonUtils.validIntIsNull(object, "nodeType");
                                String moduleName = JsonUtils.validStringIsNull(object, "moduleName");
                                // moduleName may carry a style after the first underscore.
                                // "home_logocenter" gives moduleName "home" and style
                                // "logocenter", while "user" with no underscore keeps moduleName
                                // "user" and takes its style from the separate style field. Only
                                // the first underscore splits, so "a_b_c" gives "a" and "b_c".
                                int index = moduleName.indexOf("_");
                                if (-1 != index) {
                                    bean.moduleName = moduleName.substring(0, index);
                                    bean.style = moduleName.substring(index + 1);
                                } else {
                                    bean.moduleName = moduleName;
                                    bean.style = JsonUtils.validStringIsNull(object, "style");
                                }
                                // The style of the already-configured home module drives the
                                // filter. modulesMap must contain "home"; otherwise this line
                                // throws and the whole tab update fails with -1.
                                String style = ModuleConfig.modulesMap.get("home").getStyle();
                                // logocenter 底部不需要中间的假Tab
                                if (TextUtils.isEmpty(style)
                                        || !style.equals("logocenter")
                                        || TextUtils.isEmpty(bean.moduleName)
                                        || !bean.moduleName.equals("user")) {
                                    // A node is dropped only when the home style is exactly
                                    // logocenter and the node's moduleName is exactly user; every
                                    // other node is kept.
                                    list.add(bean);
                                }
                            }
                            // The tabs are replaced, cached to the index_tabs file and the
                            // timestamp saved only when the reply yielded at least one tab and
                            // moduleBean exists. Otherwise the old tabs stay in place.
                            if (null != list && !list.isEmpty() && null != ModuleConfig.moduleBean) {
                                ModuleConfig.moduleBean.tabs = list;
                                // 缓存集合
                                Utils.writeObjectToFile(context, "index_tabs", list);
                                // Saving AppSettingConfig.navUpdateTimestamp here ties the cached
                                // tabs to the value appServion last received.
                                Utils.saveLongData(context, "navUpdateTimestamp", AppSettingConfig.navUpdateTimestamp);
                                // Action 119 tells local receivers that the tab list changed; it
                                // is sent only on this replacement path.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").
                                        putExtra("action", 119));
                            }
                            if (null != listener) {
                                // Reports 0 with no data even when nothing was replaced; callers
                                // read the result from ModuleConfig.moduleBean.tabs.
                                listener.onResult(0, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }
                });
    }

    /**
     * Fetches playback lines for a live channel by channelId and liveType. The reply nests an
     * array under data.data, and each element's playInfos array becomes one PlayInfosBean of
     * ChannelUrlBean lines through getPlayChannel.
     */
    public void getChannelPlay(Context context, String channelId, int liveType, final OnHttpRequestListener<ChannelPlayBean> listener) {
        String url = Urls.LIVEINFO + "?channelId=" + channelId + "&liveType=" + liveType;
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {

                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            // Without a data object objData is null, and the next read throws, so
                            // -1 is reported.
                            JSONObject objData = obj.optJSONObject("data");

                            ChannelPlayBean bean = new ChannelPlayBean();
                            JSONArray array = objData.optJSONArray("data");
                            JSONArray playInfos;
                            List<PlayInfosBean> list = null;
                            PlayInfosBean playInfosBean;
                            // bean.data stays null when there are no entries, so callers must test
                            // for null rather than for an empty list.
                            if (null != array && array.length() != 0) {
                                list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.optJSONObject(i);
                                    playInfos = object.optJSONArray("playInfos");
                                    playInfosBean = new PlayInfosBean();
                                    // A missing playInfos array is passed on as null;
                                    // getPlayChannel then throws on it and the whole request
                                    // fails.
                                    playInfosBean.playInfos = getPlayChannel(playInfos);
                                    list.add(playInfosBean);
                                }
                                bean.data = list;
                            }
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Turns an array of line objects into ChannelUrlBean values in array order. A JSONException on
     * one element skips only that element, and the rest are still returned. The array must not be
     * null.
     */
    private List<ChannelUrlBean> getPlayChannel(JSONArray array) {
        List<ChannelUrlBean> list = new ArrayList<>();
        for (int j = 0; j < array.length(); j++) {
            ChannelUrlBean channelUrlBean = new ChannelUrlBean();
            JSONObject urlJson = array.optJSONObject(j);
            try {
                channelUrlBean.id = JsonUtils.validStringIsNull(urlJson, "id");
                channelUrlBean.cdnId = JsonUtils.validStringIsNull(urlJson, "cdnId");
                channelUrlBean.type = JsonUtils.validStringIsNull(urlJson, "type");
                channelUrlBean.url = JsonUtils.validStringIsNull(urlJson, "url");
                channelUrlBean.replayUrl = JsonUtils.validStringIsNull(urlJson, "replayUrl");
                channelUrlBean.description = JsonUtils.validStringIsNull(urlJson, "description");
                // defaultLine is read as a boolean and marks the line the player should select
                // first.
                channelUrlBean.defaultLine = JsonUtils.validBooleanIsNull(urlJson, "defaultLine");
                list.add(channelUrlBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds the video channel detail URL, sending aheadDays as days, and delegates with isAudio
     * false, so liveInfo is expected as an object holding a data array.
     */
    public void getChannelDetail(final Context context, String channelId, String globalId, int aheadDays,
                                 final OnHttpRequestListener<ChannelDetailBean> listener) {
        String url = Urls.CHANNEL_DETAIL + "?channelId=" + channelId + "&days=" + aheadDays + "&globalId=" + globalId;
        getChannelDetail(context, url, false, listener);
    }

    /**
     * Fills the format slots of Urls.AUDIO_INFO in the order globalId, channelId, orderNumber, and
     * delegates with isAudio true, so liveInfo is expected as a flat array of line objects.
     */
    public void getAudioLiveDetail(final Context context, String globalId, String orderNumber, String channelId,
                                   final OnHttpRequestListener<ChannelDetailBean> listener) {
        String url = String.format(Urls.AUDIO_INFO, globalId, channelId, orderNumber);
        getChannelDetail(context, url, true, listener);
    }

    // 直播详情时间
    private String nowDate;

    /**
     * Loads a channel's details, live lines and program guide from url, and reports them with code
     * 200 and the server message; the server's code is read but not forwarded. Live lines come
     * from liveInfo in one of two shapes chosen by isAudio. The guide comes from data.epg.epg, one
     * entry per day, each with its programs parsed by getEpgDetail.
     */
    public void getChannelDetail(final Context context, String url, final boolean isAudio, final OnHttpRequestListener<ChannelDetailBean> listener) {
        // The date is captured before the request, so every day in this reply is compared with the
        // same value.
        nowDate = Utils.getNowDate("yyyy-MM-dd");
        ApiRequest.getInstace().getCall(context, url, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            JSONObject objData = obj.optJSONObject("data");
                            JSONObject objEpg = objData.optJSONObject("epg");
                            ChannelDetailBean channelDetailBean = new ChannelDetailBean();
                            channelDetailBean.channelName = JsonUtils.validStringIsNull(objData, "channelName");
                            channelDetailBean.channelImg = JsonUtils.validStringIsNull(objData, "channelImg");
                            channelDetailBean.liveImgHref = JsonUtils.validStringIsNull(objData, "liveImgHref");
                            channelDetailBean.shareImg = JsonUtils.validStringIsNull(objData, "shareImg");
                            channelDetailBean.introduction = JsonUtils.validStringIsNull(objData, "introduction");
                            channelDetailBean.shareUrl = JsonUtils.validStringIsNull(objData, "shareUrl");
                            channelDetailBean.isAllowComment = JsonUtils.validIntIsNull(objData, "isAllowComment");
                            channelDetailBean.commentCount = JsonUtils.validIntIsNull(objData, "commentCount");

                            EPGInfoBean epgInfoBean = new EPGInfoBean();
                            ArrayList<EPGBean> epgBeanList = new ArrayList<>();
                            // A present but empty data object stops here with only the header
                            // fields, all read from the empty object, and no epg or liveInfo.
                            if (null == objData || objData.length() == 0) {
                                if (null != listener) {
                                    listener.onResult(200, msg_re, channelDetailBean);
                                }
                                return;
                            }
                            // From here on objEpg must exist; without it the getJSONArray call
                            // below throws and the request reports -1.
                            epgInfoBean.channelId = JsonUtils.validStringIsNull(objEpg, "channelId");
                            epgInfoBean.channelName = JsonUtils.validStringIsNull(objEpg, "channelName");
                            JSONArray array;
                            // Audio replies carry liveInfo as an array directly, while video
                            // replies wrap it in an object with a data array. A video reply
                            // without liveInfo throws on the next line.
                            if (isAudio) {
                                array = objData.optJSONArray("liveInfo");
                            } else {
                                JSONObject objLiveInfo = objData.optJSONObject("liveInfo");
                                array = objLiveInfo.optJSONArray("data");
                            }
                            String audioLiveUrl = null, audioReplayUrl = null;
                            if (null != array && array.length() != 0) {
                                List<PlayInfosBean> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    PlayInfosBean playInfosBean = new PlayInfosBean();
                                    if (isAudio) {
                                        // Each audio line is parsed with Gson. After the loop,
                                        // audioLiveUrl and audioReplayUrl hold the last line's
                                        // urls, and those are what every program of every day
                                        // receives.
                                        ChannelUrlBean channelUrlBean = gson.fromJson(array.getString(i), ChannelUrlBean.class);
                                        audioLiveUrl = channelUrlBean.url;
                                        audioReplayUrl = channelUrlBean.replayUrl;
                                        playInfosBean.addPlayInfos(channelUrlBean);
                                    } else {
                                        JSONObject object = array.optJSONObject(i);
                                        JSONArray playArray = object.optJSONArray("playInfos");
                                        playInfosBean.playInfos = getPlayChannel(playArray);
                                    }
                                    list.add(playInfosBean);
                                }
                                // liveInfo is left null when there are no lines.
                                channelDetailBean.liveInfo = new ChannelPlayBean();
                                channelDetailBean.liveInfo.data = list;
                            }

                            JSONArray array2 = objEpg.getJSONArray("epg");

                            // Together these checks skip parsing when the guide array is empty;
                            // epgInfoBean.EPG then stays unset.
                            if (null != array2 && !TextUtils.isEmpty(array2.toString()) && !"[]".equals(array2.toString())
                                    && array2.length() != 0) {
                                for (int i = 0; i < array2.length(); i++) {

                                    JSONObject object = array2.getJSONObject(i);
                                    EPGBean epgBean = new EPGBean();

                                    // Today's date is recomputed for each day from the current
                                    // clock. A day equal to it is marked selected and its index
                                    // stored as today_index, a later match overwriting an earlier
                                    // one.
                                    String timeStamp = String.valueOf(System.currentTimeMillis());
                                    String nowTimeDate = Utils.changeTimestamp2Date(timeStamp, "yyyy-MM-dd");
                                    epgBean.Date = JsonUtils.validStringIsNull(object, "date");
                                    epgBean.DateStamp = Utils.changeDate2Stamp(epgBean.Date, "yyyy-MM-dd");

                                    // 判断当前时间是否选中,直播
                                    if (!TextUtils.isEmpty(nowTimeDate) && !TextUtils.isEmpty(epgBean.Date)) {
                                        if (nowTimeDate.equals(epgBean.Date)) {
                                            epgBean.isSelected = true;
                                            channelDetailBean.today_index = i;
                                        }
                                    }
                                    // 回放
                                    if (JsonUtils.checkStringIsNull(nowDate) && nowDate.equals(epgBean.Date)) {
                                        // nowPlayDateIndex uses nowDate from the start of the call
                                        // instead, so it marks the day whose programs are checked
                                        // for the one airing now.
                                        epgInfoBean.nowPlayDateIndex = i;
                                    }

                                    // The date is split on "-" into year, month and day. A month
                                    // starting with 0 has every 0 removed, so "05" becomes "5月",
                                    // while "10" or "12" are kept whole. The day keeps its leading
                                    // zero: "07" becomes "07日". A date with fewer than three parts
                                    // leaves month and day unset.
                                    String[] spiltStr = epgBean.Date.split("-");
                                    if (null != spiltStr && spiltStr.length > 2) {
                                        if (spiltStr[1].startsWith("0")) {
                                            epgBean.month = spiltStr[1].replace("0", "") + "月";
                                        } else {
                                            epgBean.month = spiltStr[1] + "月";
                                        }
                                        epgBean.day = spiltStr[2] + "日";
                                    }

                                    // Each day must carry a data array; getJSONArray throws
                                    // otherwise, and the whole request fails.
                                    JSONArray detailArray = object.getJSONArray("data");

                                    // blockTime ranges are copied as raw start and end strings; an
                                    // absent or empty array leaves blockTime unset.
                                    JSONArray blockTimeJa = object.optJSONArray("blockTime");
                                    if (blockTimeJa != null && blockTimeJa.length() > 0) {
                                        ArrayList<BlockTimeBean> blockTimeBeans = new ArrayList<>();
                                        for (int j = 0; j < blockTimeJa.length(); j++) {
                                            JSONObject blockTimeObject = blockTimeJa.optJSONObject(j);
                                            BlockTimeBean blockTimeBean = new BlockTimeBean();
                                            blockTimeBean.startTime = JsonUtils.validStringIsNull(blockTimeObject, "startTime");
                                            blockTimeBean.endTime = JsonUtils.validStringIsNull(blockTimeObject, "endTime");
                                            blockTimeBeans.add(blockTimeBean);
                                        }
                                        epgBean.blockTime = blockTimeBeans;
                                    }

                                    if (null != detailArray && detailArray.length() != 0) {
                                        // On the audio page the channel's live and replay urls are
                                        // passed to each program; the video page passes null for
                                        // both.
                                        epgBean.Data = getEpgDetail(detailArray, epgBean, isAudio ? audioLiveUrl : null,
                                                isAudio ? audioReplayUrl : null);
                                    }
                                    epgBeanList.add(epgBean);
                                }
                                epgInfoBean.EPG = epgBeanList;
                            }
                            channelDetailBean.epg = epgInfoBean;

                            if (null != listener) {
                                listener.onResult(200, msg_re, channelDetailBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Turns one day's program array into EPGDetailBean values. Display times and millisecond
     * offsets are derived from epgBean.DateStamp, the parse of the bare date. When the day equals
     * nowDate, epgBean.nowPlayEpgIndex records which program is airing. A JSONException on one
     * program skips just that program.
     */
    private List<EPGDetailBean> getEpgDetail(JSONArray array, EPGBean epgBean, String audioLiveUrl, String audioReplayUrl) {
        List<EPGDetailBean> list = new ArrayList<>();
        for (int j = 0; j < array.length(); j++) {
            try {
                JSONObject object = array.getJSONObject(j);
                EPGDetailBean epgDetailBean = new EPGDetailBean();
                epgDetailBean.ID = JsonUtils.validStringIsNull(object, "id");
                epgDetailBean.ProgramName = JsonUtils.validStringIsNull(object, "programName");
                epgDetailBean.StartTime = JsonUtils.validStringIsNull(object, "startTime");
                epgDetailBean.endTime = JsonUtils.validStringIsNull(object, "endTime");
                epgDetailBean.audioLiveUrl = audioLiveUrl;
                epgDetailBean.audioReplayUrl = audioReplayUrl;
                if (!TextUtils.isEmpty(epgDetailBean.StartTime)) {
                    // timeStamp and startTimeStamp are the same parse of StartTime.
                    // startHourTimeStamp is the offset from DateStamp; when DateStamp is that
                    // day's 00:00, a start at 08:30:00 gives 30,600,000 ms.
                    epgDetailBean.timeStamp = Utils.changeDate2Stamp(epgDetailBean.StartTime, "yyyy-MM-dd HH:mm:ss");
                    long startTimeStamp = Utils.changeDate2Stamp(epgDetailBean.StartTime, "yyyy-MM-dd HH:mm:ss");
                    String startTimeHour = Utils.changeTimestamp2Date(String.valueOf(startTimeStamp), "HH:mm");
                    epgDetailBean.StartTimeHour = startTimeHour;
                    epgDetailBean.startHourTimeStamp = startTimeStamp - epgBean.DateStamp;
                    // Every program except the last takes its end from endTime. The last program
                    // of the day is shown as running to 23:59:59, giving an end offset of
                    // 86,399,000 ms from midnight and a label such as "22:00 - 23:59".
                    if (j != array.length() - 1) {
                        long endTimeStamp = Utils.changeDate2Stamp(epgDetailBean.endTime, "yyyy-MM-dd HH:mm:ss");
                        String endTimeHour = Utils.changeTimestamp2Date(String.valueOf(endTimeStamp), "HH:mm");
                        epgDetailBean.endHourTimeStamp = endTimeStamp - epgBean.DateStamp;
                        epgDetailBean.TimePeriod = startTimeHour + " - " + endTimeHour;
                        epgDetailBean.endTimeHour = endTimeHour;
                    } else {
                        long ms = Utils.changeDate2Stamp(epgBean.Date + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                        epgDetailBean.endHourTimeStamp = ms - epgBean.DateStamp;
                        epgDetailBean.TimePeriod = startTimeHour + " - " + "23:59";
                        epgDetailBean.endTimeHour = "23:59";
                    }
                }
                // endTimeStamp comes from the raw endTime for every program, including the last,
                // and it is what the airing check below uses.
                if (JsonUtils.checkStringIsNull(epgDetailBean.endTime)) {
                    epgDetailBean.endTimeStamp = Utils.changeDate2Stamp(epgDetailBean.endTime, "yyyy-MM-dd HH:mm:ss");
                }
                // The current program is searched only on today's page. A program counts as airing
                // when its start is strictly before now and its end strictly after now, so one
                // starting this very millisecond is not matched. A later match replaces an earlier
                // one.
                if (JsonUtils.checkStringIsNull(nowDate) && nowDate.equals(epgBean.Date)) {
                    long nowTimeTamp = System.currentTimeMillis();
                    if (epgDetailBean.timeStamp < nowTimeTamp && epgDetailBean.endTimeStamp > nowTimeTamp) {
                        epgBean.nowPlayEpgIndex = j;
                    }
                }
                list.add(epgDetailBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Fetches a link record by appending linkId directly to Urls.LINK_DETAIL, and parses the data
     * field into a WebBean with the shared Gson. An empty data field gives a null WebBean, which
     * is still reported with code 0.
     */
    public void obtainLink(final Context context, String linkId, final OnHttpRequestListener<WebBean> listener) {
        String url = Urls.LINK_DETAIL + linkId;
        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            // data
                            String dealResult = JsonUtils.validStringIsNull(obj, "data");
                            WebBean webBean = gson.fromJson(dealResult, WebBean.class);
                            if (null != listener) {
                                listener.onResult(0, null, webBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }
                });
    }

    /**
     * Sends a like for an article, post or comment. globalId is sent under postId when isPost is
     * set and under globalId otherwise, and is left out when empty. commentId is added only when
     * non-empty; fromListVideo is always sent.
     */
    public void prise(Context context, String globalId, String commentId, int fromListVideo, boolean isPost,
                      final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(globalId)) {
                if (isPost) {
                    object.put("postId", globalId);
                } else {
                    object.put("globalId", globalId);
                }
            }

            if (!TextUtils.isEmpty(commentId)) {
                object.put("commentId", commentId);
            }
            object.put("fromListVideo", fromListVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.PRISE, object, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(jsonObject, "code");
                            String msg_re = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (null != listener) {
                                // The server's code and message pass straight through, so the
                                // caller judges success from code_re.
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Posts a report with commentId, globalId and reportReason. postId is added only when it is
     * non-zero, so 0 means the report concerns no post.
     */
    public void report(Context context, String commentId, String globalId, int postId, String reportContent, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("commentId", commentId);
            object.put("globalId", globalId);
            if (postId != 0) {
                object.put("postId", postId);
            }
            object.put("reportReason", reportContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.REPORT, object, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(jsonObject, "code");
                            String msg_re = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }

                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            // Network failure here carries the localized no_net string as the
                            // message, where the fetch methods above pass null.
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                        }
                    }
                });
    }

    /**
     * Posts a comment. A topic sends globalId as extraId; otherwise a globalId of "" or "0" is
     * omitted. commentId is the comment being replied to.
     */
    public void comment(Context context, boolean isTopic, String globalId, String evaluateContent, String commentId, final OnHttpRequestListener<BaseBean> listener) {
        // Keys are added one after another; if one step throws, the keys after it are skipped, but
        // the request is still sent with the body built so far.
        JSONObject object = new JSONObject();
        try {
            if (isTopic) {
                object.put("extraId", globalId);
            } else {
                if (!TextUtils.isEmpty(globalId) && !globalId.equals("0")) {
                    object.put("globalId", globalId);
                }
            }
            object.put("commentContent", evaluateContent);
            if (!TextUtils.isEmpty(commentId)) {
                object.put("commentId", commentId);
            }
            // isV is sent only when the logged-in user has isV equal to 1.
            if (MyApplication.userInfoBean != null
                    && MyApplication.userInfoBean.isV == 1) {
                object.put("isV", MyApplication.userInfoBean.isV);
            }
            // The saved username wins. Only without it is a masked phone number used, and if
            // neither is available userName is left out.
            String userName = Utils.obtainData(context, "username", "");
            if (!TextUtils.isEmpty(userName)) {
                object.put("userName", userName);
            } else {
                if (MyApplication.userInfoBean != null) {
                    String phone = MyApplication.userInfoBean.phone;
                    if (!TextUtils.isEmpty(phone)) {
                        boolean mobile = Utils.isMobile(phone);
                        if (mobile) {
                            // Masking keeps the first three characters and everything from index 7
                            // on: "12345678901" becomes "123****8901". It relies on Utils.isMobile
                            // having accepted the string, since substring(7) throws on strings
                            // shorter than seven characters, and that exception would also skip
                            // userAvatar.
                            userName = phone.substring(0, 3) + "****"
                                    + phone.substring(7, phone.length());
                            object.put("userName", userName);
                        }
                    }
                }
            }
            // userAvatar is always sent, as an empty string when no user info is loaded.
            object.put("userAvatar", MyApplication.userInfoBean != null ? MyApplication.userInfoBean.userPortrait : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.COMMENT, object, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(jsonObject, "code");
                            String msg_re = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }

                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                        }
                    }
                });
    }

    /**
     * Sends globalId and isSubscribe twice, in the query string and in the JSON body. type is
     * passed through unchanged as isSubscribe.
     */
    public void collection(Context context, String globalId, int type, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("globalId", globalId);
            obj.put("isSubscribe", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.COLLECTION + "?globalId=" + globalId
                        + "&isSubscribe=" + type, obj, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(jsonObject, "code");
                            String msg_re = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }

                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                        }
                    }
                });
    }

    /**
     * Posts only globalId to CANCALCOLLECTION and relays the server's code and message; no data is
     * returned.
     */
    public void cancalCollection(Context context, String globalId, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("globalId", globalId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.CANCALCOLLECTION, obj, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(jsonObject, "code");
                            String msg_re = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }

                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                        }
                    }
                });
    }

    /**
     * Loads one navigation page from the data object: menu, square, top banners, child sections
     * and articles. The URL appends globalId after a slash, then Urls.PAGE_1 followed directly by
     * orderNumber, then pageSize set to count.
     */
    public void obtainNavNews(Context context, String globalId, long orderNumber, int count, final OnHttpRequestListener<NavChildBean> listener) {
        String url = Urls.NAV_NEWS + "/" + globalId + Urls.PAGE_1 + orderNumber + "&pageSize=" + count;
        ApiRequest.getInstace().getCall(context, url, false,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            // getJSONObject requires data; without it the page reports -1.
                            JSONObject jsonObject = obj.getJSONObject("data");
                            String obj_message = JsonUtils.validStringIsNull(obj, "message");
                            int obj_code = JsonUtils.validIntIsNull(obj, "code");
                            NavChildBean navBean = new NavChildBean();
                            String menuJsonString = JsonUtils.validStringIsNull(jsonObject, "menuList");
                            navBean.menuList = getNews(menuJsonString, false);
                            // 广场
                            JSONObject squareObject = jsonObject.optJSONObject("square");
                            SquareBean squareBean = new SquareBean();
                            // square is required. A page without it makes squareObject null, this
                            // line throws, and the whole page fails.
                            JSONObject squareStyleObject = squareObject.optJSONObject("squareStyle");
                            SquareStyleBean squareStyleBean = new SquareStyleBean();
                            squareStyleBean.nodePic = JsonUtils.validStringIsNull(squareStyleObject, "nodePic");
                            squareBean.squareStyle = squareStyleBean;
                            String squareLines = JsonUtils.validStringIsNull(squareObject, "squareLines");
                            squareBean.squareLines = getNews(squareLines, false);
                            navBean.square = squareBean;

                            JSONObject topBannerObject = jsonObject.optJSONObject("topBanner");
                            // Banner ratio, style and autoplay are given once on topBanner and
                            // copied onto every banner below, so each bean carries its own copy.
                            double bannerRatio = JsonUtils.validDoubleIsNull(topBannerObject, "bannerRatio");
                            int bannerStyle = JsonUtils.validIntIsNull(topBannerObject, "bannerStyle");
                            int bannerAutoPlay = JsonUtils.validIntIsNull(topBannerObject, "bannerAutoPlay");
                            String topBanners = JsonUtils.validStringIsNull(topBannerObject, "topBanners");
                            navBean.topBanners = getNews(topBanners, false);
                            String childList = JsonUtils.validStringIsNull(jsonObject, "childList");
                            // childList sections go through getChildListNews, which returns null
                            // rather than throwing on bad input.
                            navBean.childList = getChildListNews(childList);

                            if (null != navBean.topBanners && navBean.topBanners.size() != 0) {
                                for (NewsListBean bean : navBean.topBanners) {
                                    bean.bannerRatio = bannerRatio;
                                    bean.bannerStyle = bannerStyle;
                                    bean.bannerAutoPlay = bannerAutoPlay;
                                }
                            }
                            String articles = JsonUtils.validStringIsNull(jsonObject, "articles");
                            navBean.articles = getNews(articles, false);
                            if (null != listener) {
                                listener.onResult(obj_code, obj_message, navBean);
                            }
                        } catch (Exception e) {
                            // The catch writes the stack trace of the exception, then that of each
                            // cause, into a string before reporting -1 through onFailure.
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            e.printStackTrace(pw);
                            Throwable cause = e.getCause();
                            while (null != cause) {
                                cause.printStackTrace(pw);
                                cause = cause.getCause();
                            }
                            pw.close();
                            String result = sw.toString();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Parses child sections, each made of a navInfo header and its articles. A non-zero
     * navInfo.ratio is copied onto every article, so ratio 1.5 gives each article ratio 1.5, while
     * 0 leaves the article ratios as parsed. Returns null for empty input, and also when any
     * section fails, discarding the sections already built.
     */
    private ArrayList<ChildListBean> getChildListNews(String newsJsonString) {
        if (JsonUtils.checkStringIsNull(newsJsonString)) {
            ArrayList<ChildListBean> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(newsJsonString);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    ChildListBean childListBean = new ChildListBean();
                    JSONObject object = array.optJSONObject(i);
                    String navInfo = JsonUtils.validStringIsNull(object, "navInfo");
                    // navInfo is parsed with Gson. An empty string gives null, and the ratio copy
                    // below is then skipped.
                    childListBean.navInfo = gson.fromJson(navInfo, NavInfoBean.class);
                    String articles = JsonUtils.validStringIsNull(object, "articles");
                    childListBean.articles = getNews(articles, false);
                    if (null != childListBean.navInfo && childListBean.navInfo.ratio != 0 && null != childListBean.articles && childListBean.articles.size() != 0) {
                        for (int j = 0; j < childListBean.articles.size(); j++) {
                            childListBean.articles.get(j).ratio = childListBean.navInfo.ratio;
                        }
                    }
                    list.add(childListBean);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Loads a public service page by appending globalId to Urls.PUBLIC_SERVICE. The page holds a
     * menu, top banners carrying shared banner settings, and childrenNav groups built by
     * getPublicServiceData.
     */
    public void obtainPublicServiceNews(Context context, String globalId, final OnHttpRequestListener<NavChildBean> listener) {
        String url = Urls.PUBLIC_SERVICE + globalId;
        ApiRequest.getInstace().getCall(context, url, false,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JSONObject jsonObject = obj.getJSONObject("data");
                            String obj_message = JsonUtils.validStringIsNull(obj, "message");
                            int obj_code = JsonUtils.validIntIsNull(obj, "code");
                            NavChildBean navBean = new NavChildBean();
                            String menuList = JsonUtils.validStringIsNull(jsonObject, "menuList");
                            navBean.menuList = getNews(menuList, false);
                            JSONObject topBannerObject = jsonObject.optJSONObject("topBanner");
                            double bannerRatio = JsonUtils.validDoubleIsNull(topBannerObject, "bannerRatio");
                            int bannerStyle = JsonUtils.validIntIsNull(topBannerObject, "bannerStyle");
                            int bannerAutoPlay = JsonUtils.validIntIsNull(topBannerObject, "bannerAutoPlay");
                            navBean.topBanners = getNews(JsonUtils.validStringIsNull(topBannerObject, "topBanners"), false);

                            if (null != navBean.topBanners && navBean.topBanners.size() != 0) {
                                for (NewsListBean bean : navBean.topBanners) {
                                    bean.bannerRatio = bannerRatio;
                                    bean.bannerStyle = bannerStyle;
                                    bean.bannerAutoPlay = bannerAutoPlay;
                                }
                            }
                            // A malformed group makes getPublicServiceData throw, which fails the
                            // whole page with -1, whereas a bad childList in obtainNavNews only
                            // becomes null.
                            String data = JsonUtils.validStringIsNull(jsonObject, "childrenNav");
                            navBean.childrenNav = getPublicServiceData(data);
                            if (null != listener) {
                                listener.onResult(obj_code, obj_message, navBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Builds one entry per service group, marked with serviceType ArticleType.PublicService.
     * Returns null for empty input.
     */
    private ArrayList<NewsListBean> getPublicServiceData(String resultJsonArray) throws Exception {
        // Elements whose string form is empty are skipped, so the result can be shorter than the
        // array.
        if (JsonUtils.checkStringIsNull(resultJsonArray)) {
            JSONArray arr = new JSONArray(resultJsonArray);
            int len = arr.length();
            ArrayList<NewsListBean> list = new ArrayList<>();
            NewsListBean bean;
            for (int i = 0; i < len; i++) {
                String str = arr.getString(i);
                if (JsonUtils.checkStringIsNull(str)) {
                    JSONObject object = arr.optJSONObject(i);
                    // navArticles and navInfo arrive as nested JSON text and are parsed again. If
                    // either is missing or not an object, the constructor throws out of this
                    // method.
                    JSONObject navArticlesObject = new JSONObject(JsonUtils.validStringIsNull(object, "navArticles"));
                    JSONObject navInfoObject = new JSONObject(JsonUtils.validStringIsNull(object, "navInfo"));
                    bean = new NewsListBean();
                    bean.childList = getNews(JsonUtils.validStringIsNull(navArticlesObject, "articles"), false);
                    bean.nodeName = JsonUtils.validStringIsNull(navInfoObject, "nodeName");
                    bean.serviceType = ArticleType.PublicService;
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Parses menu entries, reading id, articleId and orderNumber as longs. Returns null for empty
     * input and skips elements whose string form is empty; JSON errors propagate to the caller.
     */
    private ArrayList<MenuModel> getMenu(String result) throws JSONException {
        if (JsonUtils.checkStringIsNull(result)) {
            JSONArray array = new JSONArray(result);
            int count = array.length();
            ArrayList<MenuModel> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String str = array.getString(i);
                if (JsonUtils.checkStringIsNull(str)) {
                    JSONObject object = array.getJSONObject(i);
                    MenuModel menuModel = new MenuModel();
                    menuModel.articleId = JsonUtils.validLongIsNull(object, "articleId");
                    menuModel.articleType = JsonUtils.validIntIsNull(object, "articleType");
                    menuModel.describe = JsonUtils.validStringIsNull(object, "describe");
                    menuModel.id = JsonUtils.validLongIsNull(object, "id");
                    menuModel.nodeName = JsonUtils.validStringIsNull(object, "nodeName");
                    menuModel.nodePic = JsonUtils.validStringIsNull(object, "nodePic");
                    menuModel.nodeType = JsonUtils.validIntIsNull(object, "nodeType");
                    menuModel.orderNumber = JsonUtils.validLongIsNull(object, "orderNumber");
                    menuModel.ratio = JsonUtils.validDoubleIsNull(object, "ratio");
                    list.add(menuModel);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Shared converter for feed arrays. The bean class for each element is picked from its
     * articleType through TypeUtils.getBean and filled by Gson; extraJson is then attached and
     * showType derived when the server sent -1. Returns null for empty input. Malformed JSON
     * throws to the caller, which then reports failure.
     */
    public ArrayList<NewsListBean> getNews(String result, boolean isFive) throws Exception {
        if (JsonUtils.checkStringIsNull(result)) {
            JSONArray array = new JSONArray(result);
            int count = array.length();
            // 超过5条时只取前5条，并在末尾追加"更多"项
            if (isFive && count > 5) {
                // With isFive set and 8 elements, 5 are converted and one NewsListBean(90001) is
                // appended, 6 entries in all. With 3 elements isFive is cleared below, so nothing
                // is appended. Every call in this file passes false.
                count = 5;
            } else {
                isFive = false;
            }
            ArrayList<NewsListBean> list = new ArrayList<>();
            NewsListBean bean;
            for (int i = 0; i < count; i++) {
                // Elements whose string form is empty are skipped, and no placeholder is added for
                // them.
                String str = array.getString(i);
                if (JsonUtils.checkStringIsNull(str)) {
                    JSONObject object = array.getJSONObject(i);
                    Class classBean = TypeUtils.getBean(JsonUtils.validIntIsNull(object, "articleType"));
                    // The adapter is looked up for each element from the class TypeUtils chose, so
                    // fields of that class are filled; the result is then cast to NewsListBean.
                    bean = (NewsListBean) gson.getAdapter(classBean).fromJson(object.toString());

                    String extraJson = JsonUtils.validStringIsNull(object, "extraJson");
                    if (JsonUtils.checkStringIsNull(extraJson)) {
                        // extraJson arrives as nested JSON text and is parsed into a separate
                        // ExtraJsonBean.
                        bean.extraJsonBean = gson.fromJson(extraJson, ExtraJsonBean.class);
                    }

                    // showType -1 means no layout was sent, so one is chosen from the thumbnails.
                    // A null list or no thumbnails gives 0; one thumbnail gives 11 when
                    // AppSettingConfig.imagePos is 1 and 12 otherwise; more than one gives 80. A
                    // bean with any other showType keeps it.
                    if (null != bean && bean.showType == -1) {
                        if (null != bean.thumbnailsJson) {
                            if (bean.thumbnailsJson.size() == 0) {
                                bean.showType = 0;
                            } else if (bean.thumbnailsJson.size() == 1) {
                                if (AppSettingConfig.imagePos == 1) {
                                    bean.showType = 11;
                                } else {
                                    bean.showType = 12;
                                }
                            } else if (bean.thumbnailsJson.size() > 1) {
                                bean.showType = 80;
                            }
                        } else {
                            bean.showType = 0;
                        }
                    }
                    list.add(bean);
                }
            }
            if (isFive) {
                list.add(new NewsListBean(90001));
            }
            return list;
        }
        return null;
    }

    /**
     * Fills Urls.SEARCH with orderType and orderNumber as text, converts data with getNews and
     * relays the server's code and message. An empty data field gives a null list.
     */
    public void search(Context context, String orderType, long orderNumber, final OnHttpRequestListListener<NewsListBean> listener) {
        String url = String.format(Urls.SEARCH, orderType, String.valueOf(orderNumber));
        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            String obj_message = JsonUtils.validStringIsNull(obj, "message");
                            int obj_code = JsonUtils.validIntIsNull(obj, "code");
                            String result = JsonUtils.validStringIsNull(obj, "data");
                            ArrayList<NewsListBean> list = getNews(result, false);
                            if (null != listener) {
                                listener.onResult(obj_code, obj_message, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Fills Urls.TOPIC_DETAIL_MORE with globalId, orderType and pageSize in that order. The
     * converted list is reported with a fixed code 0; any code in the reply is not read.
     */
    public void obtainTopicMoreNews(Context context, String globalId, String orderType, String pageSize,
                                    final OnHttpRequestListListener<NewsListBean> listener) {
        String url = String.format(Urls.TOPIC_DETAIL_MORE, globalId, orderType, pageSize);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                if (null != listener) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    String result = JsonUtils.validStringIsNull(obj, "data");
                    ArrayList<NewsListBean> list = getNews(result, false);
                    if (null != listener) {
                        listener.onResult(0, null, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Lists politics questions: all questions when type is 1 and the user's own otherwise.
     * orderIndex 0 requests the first page by leaving out the cursor; any other value is sent as
     * orderIndex to continue after it.
     */
    public void allPoliticsQuestion(Context context, final int type, long orderIndex, int pageSize, final OnHttpRequestListener<List<NewsListBean>> listener) {
        String url;
        if (type == 1) {
            url = orderIndex == 0 ? (Urls.POLITICS_ALL + "?pageSize=" + pageSize) : (Urls
                    .POLITICS_ALL + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize);
        } else {
            url = orderIndex == 0 ? (Urls.POLITICS_MY + "?pageSize=" + pageSize) : (Urls
                    .POLITICS_MY + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize);
        }
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                if (null != listener) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    String obj_message = JsonUtils.validStringIsNull(obj, "message");
                    int obj_code = JsonUtils.validIntIsNull(obj, "code");
                    // data
                    String data = JsonUtils.validStringIsNull(obj, "data");
                    ArrayList<NewsListBean> list = getNews(data, false);
                    // This path calls the listener without a null check, so a listener must be
                    // passed.
                    listener.onResult(obj_code, obj_message, list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * Loads a department's score, its received, handling and handled counts, and a page of its
     * questions; orderNumber is sent as the orderIndex cursor.
     */
    public void getDepartmentDetail(Context context, String id, long orderNumber, int pageSize, final OnHttpRequestListener<DepartmentDetailBean> listener) {
        String url = Urls.POLITICS_DEPARTMENT_DETAIL + "?id=" + id + "&orderIndex=" + orderNumber + "&pageSize="
                + pageSize;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                if (null != listener) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    JSONObject jsonObject = obj.optJSONObject("data");
                    String obj_message = JsonUtils.validStringIsNull(obj, "message");
                    int obj_code = JsonUtils.validIntIsNull(obj, "code");
                    DepartmentDetailBean bean = new DepartmentDetailBean();
                    bean.score = JsonUtils.validIntIsNull(jsonObject, "score");
                    bean.received = JsonUtils.validIntIsNull(jsonObject, "received");
                    bean.handling = JsonUtils.validIntIsNull(jsonObject, "handling");
                    bean.handled = JsonUtils.validIntIsNull(jsonObject, "handled");
                    String data = JsonUtils.validStringIsNull(jsonObject, "questionList");
                    bean.questionList = getNews(data, false);
                    if (null != listener) {
                        listener.onResult(obj_code, obj_message, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Uses the POLITICS_ALL endpoint, filtered by category and type. As in allPoliticsQuestion,
     * orderIndex 0 leaves out the cursor to get the first page.
     */
    public void QuestionDetailType(Context context, long orderIndex, int pageSize, int category, final int type,
                                   final OnHttpRequestListener<List<NewsListBean>> listener) {
        String url = orderIndex == 0 ? (Urls.POLITICS_ALL + "?pageSize=" + pageSize + "&category=" + category + "&type=" +
                type) : (Urls.POLITICS_ALL + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize + "&category=" +
                category + "&type=" + type);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                if (null != listener) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    String obj_message = JsonUtils.validStringIsNull(obj, "message");
                    int obj_code = JsonUtils.validIntIsNull(obj, "code");
                    // data
                    String data = JsonUtils.validStringIsNull(obj, "data");
                    ArrayList<NewsListBean> list = getNews(data, false);
                    // As in allPoliticsQuestion, the listener is called without a null check here,
                    // so a listener must be passed.
                    listener.onResult(obj_code, obj_message, list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * Uploads file to UPlOAD_IMAGE and hands back the reply's data string with the server's code
     * and message. The context is used only for the no_net failure text.
     */
    public void upLoadImage(Context context, File file, final OnHttpRequestListener<String> listener) {
        ApiRequest.getInstace().upload(Urls.UPlOAD_IMAGE, file, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                if (null != listener) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    String data = JsonUtils.validStringIsNull(obj, "data");
                    int obj_code = JsonUtils.validIntIsNull(obj, "code");
                    String obj_message = JsonUtils.validStringIsNull(obj, "message");
                    if (null != listener) {
                        listener.onResult(obj_code, obj_message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Posts a new question with title, content, photos, nickName, phone and isShow taken from
     * single.
     */
    public void submitQuestion(Context context, String title, String content, ArrayList<String> imageList, String name, String phone, int single, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", title);
            obj.put("content", content);
            JSONArray array = new JSONArray();
            // photos is always sent as an array, empty when imageList is null or empty, so the key
            // is present in every request.
            if (null != imageList && !imageList.isEmpty()) {
                for (String str : imageList) {
                    array.put(str);
                }
            }
            obj.put("photos", array);
            obj.put("nickName", name);
            obj.put("phone", phone);
            obj.put("isShow", single);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POLITICS_ASK, obj, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(jsonObject, "code");
                            String msg_re = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Posts a score for question id and reports the server's code and message, with an empty
     * string as data.
     */
    public void ratingScore(Context context, String id, int score, final OnHttpRequestListener<String> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("score", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POLITICS_SCORE, obj, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }
                });
    }

    /**
     * Reads an integer status from the reply's data field and reports it with code 200, whatever
     * code the reply carries.
     */
    public void getStatusChange(Context context, final OnHttpRequestListener<Integer> listener) {
        ApiRequest.getInstace().getCall(context, Urls.POLITICS_STATUS,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            // Res.getString is used directly, so no Context is needed for the
                            // failure text.
                            listener.onResult(-1, Res.getString("no_net"), null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            int status = JsonUtils.validIntIsNull(obj, "data");
                            if (null != listener) {
                                listener.onResult(200, msg_re, status);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }
                });
    }

    /**
     * Posts one reading or viewing event for globalId and relays the server's code and message
     * with an empty string as data.
     */
    public void collectUserBehaviour(Context context, String globalId, int articleType, long dwellTime, String liveRoomId,
                                     int userBehavior, int articleLength, int readlength,
                                     int articleDuration, final OnHttpRequestListener<String> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", globalId);
            object.put("articleType", articleType);
            // dwellTime is sent as readDuration and articleDuration as videoDuration.
            object.put("readDuration", dwellTime);
            // With Android's JSONObject, putting a null liveRoomId removes the key, so the body
            // then has no liveRoomId at all.
            object.put("liveRoomId", liveRoomId);
            object.put("userBehavior", userBehavior);
            object.put("articleLength", articleLength);
            object.put("readLength", readlength);
            object.put("videoDuration", articleDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.USER_BEHAVIOUR, object, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, Res.getString("no_net"), null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            int code_re = JsonUtils.validIntIsNull(obj, "code");
                            String msg_re = JsonUtils.validStringIsNull(obj, "message");
                            if (null != listener) {
                                listener.onResult(code_re, msg_re, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }
                });
    }

    /**
     * Lists recommended publishers. A missing data array yields an empty list with code 0 rather
     * than a failure.
     */
    public void obtainPublishList(Context context, final OnHttpRequestListListener<PubLishBean> listener) {
        String url = Urls.RECOMMENDPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JSONArray array = obj.optJSONArray("data");
                            PubLishBean bean;
                            ArrayList<PubLishBean> list = new ArrayList<>();
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    bean = new PubLishBean();
                                    JSONObject obj1 = array.optJSONObject(i);
                                    bean.publisherId = JsonUtils.validStringIsNull(obj1, "publisherId");
                                    bean.title = JsonUtils.validStringIsNull(obj1, "title");
                                    bean.photo = JsonUtils.validStringIsNull(obj1, "photo");
                                    bean.categoryId = JsonUtils.validStringIsNull(obj1, "categoryId");
                                    bean.summary = JsonUtils.validStringIsNull(obj1, "summary");
                                    bean.isSubscribe = JsonUtils.validIntIsNull(obj1, "isSubscribe");
                                    list.add(bean);
                                }
                            }
                            if (null != listener) {
                                listener.onResult(0, null, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Lists the publishers the user follows, parsing each entry exactly as obtainPublishList does.
     */
    public void obtainAttention(Context context, final OnHttpRequestListListener<PubLishBean> listener) {
        String url = Urls.MYPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int onErrorType, String msg) {
                        if (null != listener) {
                            listener.onResult(-1, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JSONArray array = obj.optJSONArray("data");
                            PubLishBean bean;
                            ArrayList<PubLishBean> list = new ArrayList<>();
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    bean = new PubLishBean();
                                    bean.publisherId = JsonUtils.validStringIsNull(jsonObject, "publisherId");
                                    bean.title = JsonUtils.validStringIsNull(jsonObject, "title");
                                    bean.photo = JsonUtils.validStringIsNull(jsonObject, "photo");
                                    bean.categoryId = JsonUtils.validStringIsNull(jsonObject, "categoryId");
                                    bean.summary = JsonUtils.validStringIsNull(jsonObject, "summary");
                                    bean.isSubscribe = JsonUtils.validIntIsNull(jsonObject, "isSubscribe");
                                    list.add(bean);
                                }
                            }
                            if (null != listener) {
                                listener.onResult(0, null, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0, null);
                        }
                    }
                });
    }

    /**
     * Pages a publisher's articles, 20 at a time after orderIndex; publisherId is appended
     * directly after Urls.PUBLISHNAVNEWS.
     */
    public void obtainLocalMatrixNews(Context context, String publisherId, long orderIndex,
                                      final OnHttpRequestListListener<NewsListBean> listener) {
        String url = Urls.PUBLISHNAVNEWS + publisherId + "?pageSize=20&orderIndex=" + orderIndex;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int onErrorType, String msg) {
                if (null != listener) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    // data must be an object holding an articles array; the converted list is
                    // reported with a fixed code 0.
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String obj_message = JsonUtils.validStringIsNull(obj, "message");
                    int obj_code = JsonUtils.validIntIsNull(obj, "code");
                    // data
                    String resultJsonArray = JsonUtils.validStringIsNull(jsonObject, "articles");
                    ArrayList<NewsListBean> list = getNews(resultJsonArray, false);
                    if (null != listener) {
                        listener.onResult(0, null, list);
                    }
                } catch (Exception e) {
                    onFailure(0, null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder class whose static field is created when the class is first initialized. getInstance
     * triggers that, so the instance is built on first use and only once.
     */
    public static final class HomBizIntence {
        public static final HomBiz homBiz = new HomBiz();
    }
}
