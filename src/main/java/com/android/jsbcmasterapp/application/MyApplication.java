/*
 * Sets up process-wide state when the app starts and exposes it through static fields and helpers.
 * onCreate runs a fixed sequence: crash handler, image pipeline, the radio play service (started
 * and bound), a local database table, LitePal, the X5 web core, the Qiniu uploader, a reflective
 * toast hook, the uni mini-program module and SDK, the version string, and an activity tracker.
 * Static helpers cover local JPush notifications, runtime permission checks and reading the stored
 * user id. playService is filled in later, once the bound service connects.
 */
package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.android.jsbcmasterapp.activity.JSBCUniPluginModule;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.UserCenterBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.me.model.CityModel;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastProxy;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.db.OpenHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.smtt.sdk.QbSdk;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class MyApplication extends BaseApplication {
    /**
     * Holds the most recently created activity. The lifecycle callback sets it on creation, and no
     * other callback changes it.
     */
    public static Activity currentActivity;
    public static UploadManager uploadManager;
    public static MyApplication instance;

    public static String currentVersion;            // 当前应用版本号
    public RadioPlayService playService;
    public static AppVersionBean appVersionBean;
    public static Intent intent;
    public static int automaticallPlay, time, result;
    public static String UserCenterBannerImage;
    public static OpenHelper helper;
    public static HashMap<String, CityModel> hash_cityname_info;
    public static List<ProvinceBean> Prolist;
    public static UserCenterBean userCenterBean;
    public static boolean isShortCut;
    public static String publishId;
    public static UserInfoBean userInfoBean;
    /**
     * Receives the binder from bindService in initPlayService. playService stays null until this
     * runs, and only a RadioPlayService.LocalBinder is accepted.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof RadioPlayService.LocalBinder) {
                playService = ((RadioPlayService.LocalBinder) binder).getService();
                // The service is given the application context, not an activity.
                playService.setContext(getApplicationContext());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the package name under "app_package" as the first startup step.
        Utils.saveData(getApplicationContext(), "app_package", getPackageName());
        // Set early because getUid reads through instance; a call to getUid before onCreate passes
        // a null context.
        instance = this;
        CrashHandler.getInstance().init(getApplicationContext());
        Fresco.initialize(this);
        initPlayService();
        Prolist = new ArrayList<ProvinceBean>();
        hash_cityname_info = new HashMap<String, CityModel>();
        helper = new OpenHelper(getApplicationContext());
        // Calls the helper's onCreate directly on the "name" database, so its table creation runs
        // on every app start; that handle is closed after it.
        SQLiteDatabase db = openOrCreateDatabase("name", Context.MODE_PRIVATE, null);
        helper.onCreate(db);
        db.close();
        // Cached value read from the "video_remind" preference.
        automaticallPlay = SpUtil.getInstance(this).getIntegerValue("video_remind");
        LitePal.initialize(this);
        initX5Setting();
        initQiNiu();
        setToast(this);
        // 注册 uni 插件模块
        try {
            // The module is registered with the Weex engine before initUniSmallProgram initializes
            // the uni SDK. A registration failure is only printed, and startup continues.
            WXSDKEngine.registerModule("JSBCUniPluginModule", JSBCUniPluginModule.class);
        } catch (WXException e1) {
            e1.printStackTrace();
        }
        initUniSmallProgram();
        currentVersion = Utils.obtainCurrentVersion(getApplicationContext());
        listeningActivity();
    }

    private void listeningActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Builds the mini-program SDK config with a native capsule button, menu font settings and one
     * extra menu item labelled 关于 with key gy. The init result is only logged.
     */
    private void initUniSmallProgram() {
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
        sheetItems.add(item);
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true) //设置是否原生包装胶囊按钮
                .setMenuDefFontSize("16px")//设置菜单默认字体大小
                .setMenuDefFontColor("#ff00ff")//设置菜单默认字体颜色
                .setMenuDefFontWeight("normal")//设置菜单默认字体粗细
                .setMenuActionSheetItems(sheetItems)//扩展自定义的菜单
                .build();
        DCUniMPSDK.getInstance().initialize(this, config, new DCUniMPSDK.IDCUNIMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                Log.e("unimp", "onInitFinished-----------" + isSuccess);
            }
        });
    }

    /**
     * 七牛上传管理器，首次调用时创建
     */
    public static UploadManager initQiNiu() {
        // A fixed zone is built from the single configured upload host, with HTTPS chosen by
        // Urls.QINIU_HTTPS.
        String UPLOAD_SERVER[] = {Urls.QINIU_UP_HOST};
        FixedZone fixz = new FixedZone(UPLOAD_SERVER);
        Configuration config = new Configuration.Builder()
                .useHttps(Urls.QINIU_HTTPS)
                .zone(fixz)
                .build();
        // The configuration is rebuilt on every call but used only on the first. Later calls
        // return the existing manager unchanged.
        if (uploadManager == null)
            uploadManager = new UploadManager(config);
        return uploadManager;
    }

    public void initX5Setting() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                System.out.println("onViewInitFinished");
            }

            @Override
            public void onCoreInitFinished() {
                System.out.println("onCoreInitFinished");
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 添加本地推送
     *
     * @param title
     * @param content
     * @param extras
     * @param data    JPUSHId
     * @param delay   发送时间,毫秒
     */
    public static long setLocalPush(Context context, String title, String content, String extras, long data, long delay) {
        JPushLocalNotification build = new JPushLocalNotification();
        build.setBuilderId(0);
        build.setContent(content);
        build.setTitle(title);
        // The caller's id becomes the notification id and is also returned, so the same value can
        // later be passed to cancelLocalPush.
        build.setNotificationId(data);
        // This overload passes the millisecond delay straight to setBroadcastTime. The Date
        // overload below differs only in this call.
        build.setBroadcastTime(delay);
        build.setExtras(extras);
        JPushInterface.addLocalNotification(context, build);
        return data;
    }

    /**
     * 添加本地推送
     *
     * @param title
     * @param content
     * @param extras
     * @param data    JPUSHId
     * @param delay   发送的时间
     */
    public static long setLocalPush(Context context, String title, String content, String extras, long data, Date delay) {
        JPushLocalNotification build = new JPushLocalNotification();
        build.setBuilderId(0);
        build.setContent(content);
        build.setTitle(title);
        build.setNotificationId(data);
        build.setBroadcastTime(delay);
        build.setExtras(extras);
        JPushInterface.addLocalNotification(context, build);
        return data;
    }

    /**
     * Removes a pending local notification by the id that setLocalPush returned.
     */
    public static void cancelLocalPush(Context context, long data) {
        JPushInterface.removeLocalNotification(context, data);
    }


    private void initPlayService() {
        try {
            Intent intent = new Intent(this, RadioPlayService.class);
            // From Android O onward the service is started as a foreground service; on earlier
            // versions it is started as a plain service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            // Starting the service before binding keeps it running after unbinding. Any exception
            // from either step is swallowed, which leaves playService null.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户id
     *
     * @param defValue 默认值
     */
    public static String getUid(String defValue) {
        return Utils.obtainData(instance, "uid", defValue);
    }

    public void exit(Activity activity) {
        // If the play service ever connected, it is told to exit. The activity is then finished
        // and the process ends with status 0.
        if (playService != null) playService.exit();
        activity.finish();
        System.exit(0);
    }


    public static boolean checkPermession(Activity activity, String[] permessions, int code) {
        boolean flag = true;
        // Below API 23, permissions are granted at install, so true is returned without any check.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String s : permessions) {
                if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(s)) {
                    // At the first missing permission, the whole array is requested with the given
                    // code and the loop stops. The outcome arrives later in the activity's
                    // permission callback, so false means "asked", not "refused".
                    activity.requestPermissions(permessions, code);
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    public static boolean checkPermession(Activity activity) {
        // Checks the storage-write permission set with request code 101.
        return checkPermession(activity, Const.PERMESSION_WRITE_EXTERNAL_STORAGE, 101);
    }

    private void setToast(Context context) {
        try {
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.TOP, 0, height / 4);
            Class clazz = toast.getClass();
            // getService is a private method of Toast. It is reached by reflection to obtain the
            // notification service object.
            Method getService = clazz.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object service = getService.invoke(toast);
            // 创建代理对象
            ToastProxy proxy = new ToastProxy();
            // The proxy wraps that service object so that calls made through it pass through
            // ToastProxy.
            Object mMyProxy = proxy.newProxyInstance(this, service);
            Field sService = Toast.class.getDeclaredField("sService");
            sService.setAccessible(true);
            // sService is a static field, so the first argument to set is ignored and the field is
            // replaced for the whole process. Any reflection failure is printed, and the original
            // service stays in place.
            sService.set(service, mMyProxy);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
