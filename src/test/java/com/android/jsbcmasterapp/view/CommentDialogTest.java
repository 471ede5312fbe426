/*
 * Tests CommentDialog against a BackendServer started before each test: loading a comment with its
 * replies, likes, report and delete, replies, a new comment's review marker and the offline reload
 * view. Signing in only means saving a "uid", so tests switch users mid-test to change who the
 * dialog acts as. show() builds and loads a dialog, and idleUntil() advances the main looper until
 * a condition holds, which keeps each check after asynchronous work.
 */
package com.android.jsbcmasterapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    private BackendServer server;
    private Activity activity;
    private CommentDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round advances the main looper clock by 20 ms and sleeps 5 ms, for up to 1000 rounds; a
     * timeout returns quietly, and the assertion after it fails.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /**
     * Writes only the saved "uid", which later requests read as the current user.
     */
    private void signIn(String uid) {
        Utils.saveData(activity, "uid", uid);
    }

    private <T extends View> T view(Dialog d, String id) {
        // Res.getWidgetID resolves the id by name.
        return d.findViewById(Res.getWidgetID(id));
    }

    private String text(String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /**
     * Builds a new dialog on each call and waits until the nickname view exists and the like count
     * has text, which marks the comment as loaded.
     */
    private void show(String commentId) throws InterruptedException {
        dialog = new CommentDialog(activity, false);
        dialog.globalId = "1001";
        dialog.commentId = commentId;
        dialog.show();
        idleUntil(() -> view(dialog, "nickname") != null && !text("tv_prise").isEmpty());
    }

    /**
     * The toast is reset first so the wait only ends on a toast from this tap.
     */
    private void tapAndWaitForToast(View v) throws InterruptedException {
        ShadowToast.reset();
        v.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void showsTheCommentWithItsReplies() throws Exception {
        show("5001");
        assertEquals("回复评论", text("tv_title"));
        assertEquals("139****0001", text("nickname"));
        assertEquals("好消息！", text("tv_content"));
        assertEquals("1", text("tv_prise"));
        assertEquals(View.GONE, view(dialog, "tv_to_examine").getVisibility());
        ListView list = view(dialog, "listview_comment_dialog");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("同感", ((TextView) list.getChildAt(1).findViewById(Res.getWidgetID("tv_reply"))).getText().toString());
        view(dialog, "iv_image").performClick();
        assertEquals(FullImagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeShowsTheCountPlusOneEvenTwice() throws Exception {
        show("5001");
        // Two taps both show 2, the base count of 1 plus one, not 3; each tap shows a new like
        // animation dialog, found at the list's size before the tap.
        for (int i = 0; i < 2; i++) {
            int shown = ShadowDialog.getShownDialogs().size();
            view(dialog, "ll_dianzan").performClick();
            idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
            assertEquals("2", text("tv_prise"));
            assertEquals(Res.getColor("red"), ((TextView) view(dialog, "tv_prise")).getCurrentTextColor());
            // The like animation was shown, and closes itself.
            Dialog lottie = ShadowDialog.getShownDialogs().get(shown);
            assertTrue(lottie instanceof LottieDialog);
            idleUntil(() -> !lottie.isShowing());
            assertFalse(lottie.isShowing());
        }
    }

    @Test
    public void deleteAndReportNeverTogetherAndDeleteClosesOnlyOn200() throws Exception {
        // This user is not the comment's author, so delete is hidden and report shown; the first
        // report reason gives the success toast.
        signIn("13900000002");
        show("5001");
        assertEquals(View.GONE, view(dialog, "tv_delete").getVisibility());
        view(dialog, "tv_report").performClick();
        Dialog report = dialog.reportDialog;
        tapAndWaitForToast(((android.view.ViewGroup) view(report, "ll_reasons")).getChildAt(0));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        signIn("13900000001");
        show("5001");
        assertEquals(View.GONE, view(dialog, "tv_report").getVisibility());
        int[] told = {0};
        // Counts delete callbacks; a delete tried as another user leaves the dialog open and does
        // not call back, while the author's delete closes it and calls back once.
        dialog.setDelete(() -> told[0]++);
        signIn("13900000002");
        tapAndWaitForToast(view(dialog, "tv_delete"));
        assertTrue(dialog.isShowing());
        signIn("13900000001");
        tapAndWaitForToast(view(dialog, "tv_delete"));
        assertEquals(1, told[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void replySignedInReloadsElseOpensSignIn() throws Exception {
        show("5001");
        // Tapping reply while signed out starts LoginActivity, and the next check finds no second
        // start.
        view(dialog, "reply_edittext").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once only.
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn("13900000002");
        view(dialog, "reply_edittext").performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // An empty reply is refused with a toast; with text, the reply list grows from 2 to 3 and
        // the reply dialog closes.
        tapAndWaitForToast(view(reply, "tv_send"));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) view(reply, "et_reply")).setText("我也是");
        tapAndWaitForToast(view(reply, "tv_send"));
        ListView list = view(dialog, "listview_comment_dialog");
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(reply.isShowing());
    }

    @Test
    public void aNewCommentShowsUnderReview() throws Exception {
        signIn("13900000002");
        AtomicReference<Integer> code = new AtomicReference<>();
        // Posts a new comment and waits for its result code through the callback.
        HomBiz.getInstance().comment(activity, false, "1001", "新评论", null, (c, m, b) -> code.set(c));
        assertEquals(200, (int) StandIn.await(code));
        // The stand-in's first new id.
        show("10000");
        assertEquals(View.VISIBLE, view(dialog, "tv_to_examine").getVisibility());
    }

    @Test
    public void withoutNetworkTheReloadViewLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline checks.
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog = new CommentDialog(activity, true);
        dialog.commentId = "5001";
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(dialog, "ll_empty_view").getVisibility());
        // Reloading while offline only shows the no-network toast; once the network is restored,
        // reload loads the comment and hides the empty view.
        tapAndWaitForToast(view(dialog, "tv_reload"));
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        view(dialog, "tv_reload").performClick();
        idleUntil(() -> !text("tv_prise").isEmpty());
        assertEquals(View.GONE, view(dialog, "ll_empty_view").getVisibility());
        assertEquals("139****0001", text("nickname"));
    }
}
