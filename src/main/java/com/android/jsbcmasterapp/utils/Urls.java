package com.android.jsbcmasterapp.utils;

import java.util.HashMap;

/** The backend's addresses, built from one base address. */
public class Urls {
    /** The backend's base address: the stand-in on this machine unless a run points it elsewhere. */
    public static String HOST = "http://127.0.0.1:8090/";
    /** The gov-pay address. */
    public static String GOV_PAY = "https://govpay.test.example/encrypt/save";
    /** The domains of the start-up answer, by name ("api", "javascript", "chat"). */
    public static HashMap<String, String> serverMap = new HashMap<>();
    public static String NODE_SERVER;
    /** Qiniu's upload host and whether it is reached over https (a run points them at this machine). */
    public static String QINIU_UP_HOST = "upload.example";
    public static boolean QINIU_HTTPS = true;

    /**
     * Appended to a list address, followed by the order number of the page wanted.
     */
    public static final String PAGE_1 = "?orderNumber=";
    /**
     * Addresses with %s are String.format patterns. Those ending in "/" take an id appended.
     */
    public static String STARTUP, ALL_CHANNEL, NAV_NEWS, PUBLIC_SERVICE, SEARCH, TOPIC_DETAIL_MORE, LINK_DETAIL,
            COMMENT_LIST, CHATRECORT, COMMENT_DETAIL, COMMENT, PRISE, REPORT, DELETE_COMMENT,
            LIVEINFO, CHANNEL_DETAIL, AUDIO_INFO, GRAPHIC,
            POLITICS_ALL, POLITICS_MY, POLITICS_DEPARTMENT_DETAIL, POLITICS_ASK, POLITICS_SCORE, POLITICS_STATUS,
            UPlOAD_IMAGE, COLLECTION, CANCALCOLLECTION, USER_BEHAVIOUR,
            RECOMMENDPUBLISHERLIST, MYPUBLISHERLIST, PUBLISHNAVNEWS, WEB_TOKEN,
            LOGIN, VERIFY_ID_CARD, QINIU_TOKEN;

    static {
        // Runs once at class load, from HOST, before any start-up answer exists.
        initUrls();
    }

    /** Rebuilds the addresses from serverMap's "api" domain, or from HOST without one. */
    public static void initUrls() {
        // The fields hold finished strings. After serverMap or HOST changes, this must run again
        // for requests to use the new domain.
        String api = serverMap.get("api");
        if (!JsonUtils.checkStringIsNull(api)) {
            api = HOST;
        }
        // Each address is the base plus a path, so the base must end with "/", as HOST does.
        STARTUP = api + "app/startup";
        ALL_CHANNEL = api + "nav/list";
        NAV_NEWS = api + "nav/news";
        PUBLIC_SERVICE = api + "publicservice/";
        // Takes two arguments: keyword, then order number.
        SEARCH = api + "search?keyword=%s&orderNumber=%s";
        // Takes three arguments: topic, order type and page size.
        TOPIC_DETAIL_MORE = api + "topic/%s/articles?orderType=%s&pageSize=%s";
        LINK_DETAIL = api + "link/";
        COMMENT_LIST = api + "comment/list";
        CHATRECORT = api + "comment/chat";
        COMMENT_DETAIL = api + "comment/detail";
        COMMENT = api + "comment/add";
        PRISE = api + "comment/like";
        REPORT = api + "comment/report";
        DELETE_COMMENT = api + "comment/delete";
        LIVEINFO = api + "live/play";
        CHANNEL_DETAIL = api + "live/channel";
        // Takes three arguments: id, channel id and order number.
        AUDIO_INFO = api + "live/audio/%s?channelId=%s&orderNumber=%s";
        GRAPHIC = api + "live/graphic";
        POLITICS_ALL = api + "politics/all";
        POLITICS_MY = api + "politics/my";
        POLITICS_DEPARTMENT_DETAIL = api + "politics/department";
        POLITICS_ASK = api + "politics/ask";
        POLITICS_SCORE = api + "politics/score";
        POLITICS_STATUS = api + "politics/status";
        UPlOAD_IMAGE = api + "upload/image";
        COLLECTION = api + "collection/add";
        CANCALCOLLECTION = api + "collection/cancel";
        USER_BEHAVIOUR = api + "behaviour";
        RECOMMENDPUBLISHERLIST = api + "publisher/recommend";
        MYPUBLISHERLIST = api + "publisher/my";
        PUBLISHNAVNEWS = api + "publisher/news/";
        WEB_TOKEN = api + "user/webtoken";
        LOGIN = api + "user/login";
        VERIFY_ID_CARD = api + "user/verifyid";
        QINIU_TOKEN = api + "upload/token";
    }
}
