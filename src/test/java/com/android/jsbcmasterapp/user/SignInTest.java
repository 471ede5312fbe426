/*
 * Tests the sign-in and identity-check screens, Configs.isLogin and the image upload in MeBiz
 * against a BackendServer started before each test. A saved "uid" marks a signed-in user, and
 * setUp clears the static user bean so each test starts signed out. submit() drives either form
 * and waits for an outcome, and upload() turns the upload callback into a value the test can
 * await.
 */
package com.android.jsbcmasterapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.StandIn;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.backend.BackendServer;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.user.activity.IdentityVerificationActivity;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // userInfoBean is a static field, so it is cleared here to keep tests from seeing a user
        // signed in by an earlier one.
        MyApplication.userInfoBean = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the two fields, presses the button and waits for the screen to close (or not). */
    private Activity submit(Class<? extends Activity> screen, String a, String b) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        int[] ids = screen == LoginActivity.class ? new int[]{R.id.et_phone, R.id.et_password, R.id.btn_login}
                : new int[]{R.id.et_name, R.id.et_id_number, R.id.btn_submit};
        ((EditText) activity.findViewById(ids[0])).setText(a);
        ((EditText) activity.findViewById(ids[1])).setText(b);
        ShadowToast.reset();
        activity.findViewById(ids[2]).performClick();
        for (int i = 0; i < 1000 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return activity;
    }

    @Test
    public void isLoginStartsSignInForTheRequestCodeWithoutAUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument form returns false and starts LoginActivity for a result with the given
        // request code, 1000 here.
        assertFalse(Configs.isLogin(activity, 1000));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        shadowOf(activity).clearNextStartedActivities();
        // The one-argument form only checks.
        assertFalse(Configs.isLogin(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Saving a "uid" alone is enough for isLogin to return true.
        Utils.saveData(context, "uid", "13900000001");
        assertTrue(Configs.isLogin(activity));
    }

    @Test
    public void signInSavesTheUser() throws Exception {
        Activity activity = submit(LoginActivity.class, "13900000001", "secret");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000001", Utils.obtainData(context, "uid", ""));
        // The stored user name hides the middle four digits: 13900000001 becomes 139****0001.
        assertEquals("139****0001", MyApplication.userInfoBean.userName);
    }

    @Test
    public void signInRefusesAMalformedNumberOnTheScreen() throws Exception {
        // A seven-digit number is refused on the screen with a toast, and no "uid" is saved.
        Activity activity = submit(LoginActivity.class, "1390000", "secret");
        assertFalse(activity.isFinishing());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.obtainData(context, "uid", ""));
    }

    @Test
    public void idCheckOfAValidAndAnInvalidNumber() throws Exception {
        // The two ID numbers differ only in their last character; the refused one leaves the
        // screen open with a false result extra, and the accepted one finishes it with true.
        Activity refused = submit(IdentityVerificationActivity.class, "张三", "110105194912310021");
        assertFalse(refused.isFinishing());
        assertFalse(shadowOf(refused).getResultIntent().getBooleanExtra("isIDNumberValid", true));
        Activity passed = submit(IdentityVerificationActivity.class, "张三", "11010519491231002X");
        assertTrue(passed.isFinishing());
        assertTrue(shadowOf(passed).getResultIntent().getBooleanExtra("isIDNumberValid", false));
    }

    /**
     * Returns {code, msg, netFilePath} from the result callback and appends each progress value to
     * `progress`; StandIn.await waits until the result is set.
     */
    private Object[] upload(String path, List<Double> progress) throws Exception {
        AtomicReference<Object[]> res = new AtomicReference<>();
        MeBiz.getInstance().upLoadImageQiNiu(context, 1, path, null, null, "", new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int code, String msg, String filePath, String key, String tempPath, String netFilePath) {
                res.set(new Object[]{code, msg, netFilePath});
            }

            @Override
            public void onProgress(double percent) {
                progress.add(percent);
            }
        });
        return StandIn.await(res);
    }

    @Test
    public void uploadReportsProgressAndTheStoredAddress() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "image bytes".getBytes());
        Utils.saveData(context, "uid", "13900000001");
        List<Double> progress = new ArrayList<>();
        Object[] res = upload(file.getPath(), progress);
        assertEquals(200, res[0]);
        // The last progress value must be exactly 1.0.
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
        // Downloads the returned address and checks that it serves the bytes written to the temp
        // file.
        assertEquals("image bytes", new String(new URL((String) res[2]).openStream().readAllBytes()));
    }

    @Test
    public void uploadTokenIsRefusedWithoutAUser() throws Exception {
        // Without a saved "uid" the token request is refused with 401 and an empty address.
        Object[] res = upload("/nonexistent.jpg", new ArrayList<>());
        assertEquals(401, res[0]);
        assertEquals("", res[2]);
    }
}
