/*
 * Exercises HomBiz against a local BackendServer that is started before each test and stopped
 * after it. Each call gets a listener from one, many or navs, and that listener stores its
 * arguments in the shared res slot. result waits on the slot through StandIn.await, clears it, and
 * returns code, message or names, and data. So every request must be followed by exactly one
 * result or data read before the next request is made. signIn saves a uid in the app's stored
 * data, and tests switch it to act as different users. The tests cover startup config and tabs,
 * channel reconciliation with the stored channels, parsing of news and search results, comments,
 * live guides, questions, collections, and what a failed call returns.
 */
package com.android.jsbcmasterapp.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HomBizTest {
    private final HomBiz biz = HomBiz.getInstance();
    /**
     * Holds the last listener's arguments; null means no answer has arrived yet.
     */
    private final AtomicReference<Object[]> res = new AtomicReference<>();
    private Context context;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> OnHttpRequestListener<T> one() {
        // Stores code, message and data in that order, the order the result indexes rely on.
        return (code, msg, data) -> res.set(new Object[]{code, msg, data});
    }

    private <T> OnHttpRequestListListener<T> many() {
        return (code, msg, data) -> res.set(new Object[]{code, msg, data});
    }

    private HomBiz.OnNavsListener<ChannelItem> navs() {
        // The names list goes into the message slot, so result()[1] holds the names of the new
        // channels.
        return (code, msg, data, names) -> res.set(new Object[]{code, names, data});
    }

    /** The answer's [code, message, data]. */
    private Object[] result() throws InterruptedException {
        Object[] r = StandIn.await(res);
        // Clearing the slot keeps the next await from seeing this answer again.
        res.set(null);
        return r;
    }

    @SuppressWarnings("unchecked")
    private <T> T data() throws InterruptedException {
        return (T) result()[2];
    }

    private void signIn(String uid) {
        Utils.saveData(context, "uid", uid);
    }

    @Test
    public void startupThemeAndTabs() throws Exception {
        // Fresh module beans, so the tabs read in this test are not left over from earlier tests.
        ModuleConfig.moduleBean = new ModuleBean();
        ModuleConfig.modulesMap.put("home", new ModuleBean());
        // The startup answer rewires global config: the api base, the channel list url and the
        // default share url all point at the server.
        biz.appServion(context, one());
        assertNotNull(data());
        assertEquals(server.url(), Urls.serverMap.get("api"));
        assertEquals(server.url() + "nav/list", Urls.ALL_CHANNEL);
        assertEquals(server.url() + "web/share.html", ShareUtils.DEFAULT_SHARE_URL);
        // serverTimeDiff stays within 2 s because the server and the device run on the same
        // machine's clock.
        assertTrue(Math.abs(MyApplication.serverTimeDiff) < 2000);
        biz.getTheme(context, one());
        assertNotNull(data());
        biz.obtainTabs(context, one());
        assertEquals(0, result()[0]);
        // Tab 1 is the public services module, and tab 0 carries global id 1 in its extend.
        assertEquals("pubservices", ModuleConfig.moduleBean.tabs.get(1).moduleName);
        assertEquals("1", ModuleConfig.moduleBean.tabs.get(0).extend.globalId);
        // The logocenter home style drops the user tab.
        ModuleBean home = new ModuleBean();
        home.style = "logocenter";
        ModuleConfig.modulesMap.put("home", home);
        biz.obtainTabs(context, one());
        result();
        // With logocenter set on the home module, the rebuilt list has two tabs because the user
        // tab is dropped.
        assertEquals(2, ModuleConfig.moduleBean.tabs.size());
    }

    @Test
    public void channelsAreReconciledWithTheStoredOnes() throws Exception {
        // The first load, with the flag true, returns three channels and stores all of them as
        // user channels.
        biz.obtainWelcomeNavs(context, "1", navs(), true, 1);
        assertEquals(3, ((List<?>) data()).size());
        ChannelManage manage = ChannelManage.getManage(MyApplication.helper);
        assertEquals(3, manage.getUserChannel().size());
        // On the server: 12 renamed, 13 removed, 14 new.
        JsonObject nodes = server.data();
        // Node 4 is channel 12 and gets a new name; node 5, channel 13, moves under parent 99 and
        // so leaves parent 1's list.
        nodes.getAsJsonArray("nodes").get(4).getAsJsonObject().addProperty("nodeName", "同城");
        nodes.getAsJsonArray("nodes").get(5).getAsJsonObject().addProperty("parentId", 99);
        nodes.getAsJsonArray("nodes").add(JsonParser.parseString("{\"id\":14,\"parentId\":1,\"nodeName\":\"视频\",\"nodeType\":1}"));
        biz.obtainWelcomeNavs(context, "1", navs(), false, 2);
        Object[] r = result();
        // The names slot lists only the new channel 14, with its ID, NodeName and NodeType run
        // together.
        assertEquals(List.of("ID:14NodeName:视频NodeType:1"), r[1]);
        List<ChannelItem> user = manage.getUserChannel();
        // Channel 13 is gone and channel 12 keeps its place under the new name, while the new
        // channel 14 lands in the other channels instead of the user ones.
        assertEquals(2, user.size());
        assertEquals("同城", user.get(1).name);
        assertEquals(14, manage.getOtherChannel().get(0).id);
        biz.obtainNavs(context, "1", navs());
        // After one removal and one addition, parent 1 again has three children.
        assertEquals(3, ((List<?>) data()).size());
    }

    @Test
    public void columnContentSearchAndTopics() throws Exception {
        // Offset 0 with size 3 gives three articles, while banner 1005 is kept apart in topBanners
        // with ratio 0.5.
        biz.obtainNavNews(context, "1", 0, 3, one());
        NavChildBean column = data();
        assertEquals(3, column.articles.size());
        assertEquals(1005, column.topBanners.get(0).globalId);
        assertEquals(0.5, column.topBanners.get(0).bannerRatio, 0);
        // Article 1 is parsed into the WebBean subtype.
        assertTrue(column.articles.get(1) instanceof WebBean);
        // Passing 1003 as the last id pages after it, so the next page starts at 1002.
        biz.obtainNavNews(context, "1", 1003, 3, one());
        assertEquals(1002, ((NavChildBean) data()).articles.get(0).globalId);
        biz.obtainPublicServiceNews(context, "2", one());
        NavChildBean services = data();
        assertEquals("办事指南", services.childrenNav.get(0).nodeName);
        assertEquals(91, services.childrenNav.get(1).serviceType);
        // A search for the given keyword has article 1002 first.
        biz.search(context, "地铁", 0, many());
        assertEquals(1002, ((List<NewsListBean>) data()).get(0).globalId);
        biz.obtainTopicMoreNews(context, "900", "0", "20", many());
        assertEquals(2, ((List<?>) data()).size());
    }

    @Test
    public void showTypeDefaultsAndTheMoreItem() throws Exception {
        // Six cases: showType -1 with no thumbnails, with an empty list, with one and with two; a
        // type 20 article with showType 3 and nested extraJson; and one article with no showType
        // at all.
        String json = "[{\"articleType\":10,\"showType\":-1},{\"articleType\":10,\"showType\":-1,\"thumbnailsJson\":[]},"
                + "{\"articleType\":10,\"showType\":-1,\"thumbnailsJson\":[\"a\"]},"
                + "{\"articleType\":10,\"showType\":-1,\"thumbnailsJson\":[\"a\",\"b\"]},"
                + "{\"articleType\":20,\"showType\":3,\"extraJson\":\"{\\\"channelId\\\":\\\"1\\\"}\"},{\"articleType\":10}]";
        ArrayList<NewsListBean> list = biz.getNews(json, true);
        assertEquals(6, list.size());
        // showType -1 maps by thumbnail count: zero or an empty list gives 0, one gives 12, two
        // gives 80.
        assertEquals(0, list.get(0).showType);
        assertEquals(0, list.get(1).showType);
        assertEquals(12, list.get(2).showType);
        assertEquals(80, list.get(3).showType);
        // An explicit showType 3 is kept, and extraJson, a string that holds JSON, is parsed into
        // extraJsonBean.
        assertEquals(3, list.get(4).showType);
        assertEquals("1", list.get(4).extraJsonBean.channelId);
        // A missing showType becomes 90001; either flag returns all six items, and empty input
        // returns null.
        assertEquals(90001, list.get(5).showType);
        assertEquals(6, biz.getNews(json, false).size());
        assertNull(biz.getNews("", false));
    }

    @Test
    public void commentsAreAddedLikedReportedAndDeletedByTheirWriter() throws Exception {
        biz.commentList(context, "1001", 1, 0, many());
        assertEquals(2, ((List<?>) data()).size());
        // For this user, comment 5001 is liked but written by someone else, so it can be reported
        // but not deleted, and deleting it gets 403.
        signIn("13900000002");
        biz.commentDetail(context, "5001", one());
        CommentBean detail = data();
        assertEquals("5002", detail.replyList.get(0).id);
        assertEquals(1, detail.imgs.size());
        assertTrue(detail.isLiked);
        assertFalse(detail.canDelete);
        assertTrue(detail.canReport);
        biz.deleteComment(context, "5001", one());
        assertEquals(403, result()[0]);
        biz.report(context, "5001", "1001", 0, "广告", one());
        assertEquals(200, result()[0]);
        // Switches to a second user, who writes a reply to 5003 and then a new top-level comment.
        signIn("13900000001");
        // Without a saved user name, a phone number is masked.
        MyApplication.userInfoBean = new UserInfoBean();
        MyApplication.userInfoBean.phone = "13900000001";
        biz.comment(context, false, "1001", "回复内容", "5003", one());
        assertEquals(200, result()[0]);
        biz.comment(context, false, "1001", "新评论", "", one());
        assertEquals(200, result()[0]);
        biz.chatRecordList(context, "1001", "0", many());
        List<CommentBean> all = data();
        // Newest first: the new comment is at index 0, and the reply sits nested under the comment
        // at index 1.
        assertEquals("新评论", all.get(0).commentContent);
        assertEquals("139****0001", all.get(0).userName);
        assertEquals("回复内容", all.get(1).replyList.get(0).commentContent);
        biz.prise(context, "1001", "5003", 0, false, one());
        assertEquals(200, result()[0]);
        biz.commentDetail(context, "5003", one());
        // The like above raised comment 5003's count from none to 1.
        assertEquals(1, ((CommentBean) data()).likeCount);
        // The writer deletes their own comment with 200, which leaves two top-level comments
        // again.
        biz.deleteComment(context, all.get(0).id, one());
        assertEquals(200, result()[0]);
        biz.commentList(context, "1001", 1, 0, many());
        assertEquals(2, ((List<?>) data()).size());
    }

    @Test
    public void liveChannelsAndTheirGuide() throws Exception {
        biz.getChannelPlay(context, "1", 1, one());
        assertEquals(2, ((com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean) data()).data.get(0).playInfos.size());
        biz.getChannelDetail(context, "1", "1004", 3, one());
        ChannelDetailBean detail = data();
        assertEquals("新闻频道", detail.channelName);
        // The guide spans three days, with today at index 2, and that day is both selected and the
        // day now playing.
        assertEquals(3, detail.epg.EPG.size());
        assertEquals(2, detail.today_index);
        assertEquals(2, detail.epg.nowPlayDateIndex);
        EPGBean today = detail.epg.EPG.get(2);
        assertTrue(today.isSelected);
        String month = Utils.getNowDate("MM");
        assertEquals((month.startsWith("0") ? month.substring(1) : month) + "月", today.month);
        // Slot 7 ends at 23:59 and slot 1 starts at 06:00, with a start stamp of 6 h in ms, 21 600
        // 000.
        assertEquals("21:00 - 23:59", today.Data.get(7).TimePeriod);
        assertEquals("06:00 - 09:00", today.Data.get(1).TimePeriod);
        assertEquals(6 * 3600 * 1000L, today.Data.get(1).startHourTimeStamp);
        assertEquals(1, today.blockTime.size());
        // The expected playing slot is the last one whose start hour is not after the current
        // hour; at 10 o'clock the loop stops at index 2, which starts at 9.
        int hour = Integer.parseInt(Utils.getNowDate("HH"));
        int[] starts = {0, 6, 9, 12, 15, 18, 19, 21};
        int playing = 0;
        while (playing + 1 < starts.length && starts[playing + 1] <= hour) {
            playing++;
        }
        assertEquals(playing, today.nowPlayEpgIndex);
        biz.getAudioLiveDetail(context, "1004", "0", "1", one());
        ChannelDetailBean audio = data();
        // The first guide slot's audio url must equal the first play url of the second live data
        // entry.
        assertEquals(audio.liveInfo.data.get(1).playInfos.get(0).url, audio.epg.EPG.get(0).Data.get(0).audioLiveUrl);
        biz.getGraphicInfo(context, "700", null, 0, many());
        List<com.android.jsbcmasterapp.model.livevideo.GraphicBean> graphic = data();
        assertEquals(360, graphic.get(0).contentJson.get(0).height, 0);
    }

    @Test
    public void questionsAreAskedUploadedAndScored() throws Exception {
        biz.allPoliticsQuestion(context, 1, 0, 20, one());
        assertEquals(2, ((List<?>) data()).size());
        // The question list for the given type and page has question 3001 first.
        biz.QuestionDetailType(context, 0, 20, 1, 1, one());
        assertEquals(3001, ((List<NewsListBean>) data()).get(0).globalId);
        signIn("13900000001");
        File image = new File(context.getCacheDir(), "q.png");
        try (FileWriter w = new FileWriter(image)) {
            // Any bytes will do here; the upload's answer is an address under the server's files
            // path.
            w.write("png");
        }
        biz.upLoadImage(context, image, one());
        String address = (String) result()[2];
        assertTrue(address.startsWith(server.url() + "files/"));
        // The uploaded address is passed as the question's only image.
        biz.submitQuestion(context, "问题", "内容", new ArrayList<>(List.of(address)), "张三", "13900000001", 1, one());
        assertEquals(200, result()[0]);
        biz.allPoliticsQuestion(context, 2, 0, 20, one());
        assertEquals(2, ((List<?>) data()).size());
        // The status flag reads 1 before the rating and 0 after it.
        biz.getStatusChange(context, one());
        assertEquals(1, (int) data());
        biz.ratingScore(context, "3001", 5, one());
        assertEquals(200, result()[0]);
        biz.getDepartmentDetail(context, "d1", 0, 20, one());
        com.android.jsbcmasterapp.model.DepartmentDetailBean department = data();
        // Rating 3001 with 5 shows up as the department's score 5 and one handled question.
        assertEquals(5, department.score);
        assertEquals(1, department.handled);
        biz.getStatusChange(context, one());
        assertEquals(0, (int) data());
    }

    @Test
    public void collectionsBehaviourPublishersLinksAndPay() throws Exception {
        signIn("13900000001");
        biz.collection(context, "1001", 1, one());
        assertEquals(200, result()[0]);
        biz.cancalCollection(context, "1001", one());
        assertEquals(200, result()[0]);
        // The second cancel finds nothing collected and gets 404.
        biz.cancalCollection(context, "1001", one());
        assertEquals(404, result()[0]);
        biz.collectUserBehaviour(context, "1001", 10, 30, "", 1, 100, 50, 0, one());
        assertEquals(200, result()[0]);
        // The server keeps exactly one behaviour record from the call above.
        assertEquals(1, server.data().getAsJsonArray("behaviours").size());
        biz.obtainPublishList(context, many());
        assertEquals(2, ((List<?>) data()).size());
        biz.obtainAttention(context, many());
        assertEquals(1, ((List<?>) data()).size());
        biz.obtainLocalMatrixNews(context, "p1", 0, many());
        assertEquals(2, ((List<?>) data()).size());
        biz.obtainLink(context, "1", one());
        assertEquals(server.url() + "web/service.html", ((WebBean) data()).url);
        biz.getPayUrl(context, "1", "2", one());
        Object[] pay = result();
        // A failed pay lookup still hands back a bean, but a non-200 code and a null list.
        assertFalse(200 == (int) pay[0]);
        assertNull(((com.android.jsbcmasterapp.model.GetUrlBean) pay[2]).list);
    }

    @Test
    public void failuresGiveMinusOneAndNoBean() throws Exception {
        // An unparseable startup body, and later a stopped server, both give code -1 and null
        // data.
        server.route("/app/startup", r -> "not json");
        biz.appServion(context, one());
        Object[] r = result();
        assertEquals(-1, r[0]);
        assertNull(r[2]);
        server.stop();
        biz.obtainLink(context, "1", one());
        r = result();
        assertEquals(-1, r[0]);
        assertNull(r[2]);
    }
}
