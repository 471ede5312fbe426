package com.android.jsbcmasterapp.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.android.jsbcmasterapp.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/** Online payment: Alipay answers a listener, WeChat pay answers with the local broadcast "<app_package>.wxpay". */
public class PayUtils {
    /** Type of a WeChat pay answer in the "<app_package>.wxpay" broadcast. */
    public static final int TYPE_WXPAY = 5;

    public interface OnLinePayListener {
        /** status 0 paid, 1 failed. */
        void onLinePay(int status, String message);
    }

    private final Activity activity;

    public PayUtils(Activity activity) {
        this.activity = activity;
    }

    /** Pays a signed Alipay order on a worker thread; the listener is told on the main thread. */
    public void aliPay(String orderInfo, OnLinePayListener listener) {
        // payV2 blocks until Alipay returns, so it runs off the main thread.
        new Thread(() -> {
            // true lets Alipay show its own loading indicator.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            activity.runOnUiThread(() -> {
                // A null listener just drops the result.
                if (listener == null) return;
                // Only resultStatus "9000" counts as paid. Every other status, including a user
                // cancel, is reported as 1 with Alipay's memo.
                if ("9000".equals(result.get("resultStatus"))) listener.onLinePay(0, "支付成功");
                else listener.onLinePay(1, result.get("memo"));
            });
        }).start();
    }

    /** Pays a WeChat order given as the server's JSON (appid, partnerid, prepayid, noncestr, timestamp, package, sign). */
    public void wxPay(String orderInfo) {
        try {
            JSONObject obj = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            // appid is required, and a missing one lands in the catch. The other fields default to
            // "", and package to "Sign=WXPay".
            req.appId = obj.getString("appid");
            req.partnerId = obj.optString("partnerid");
            req.prepayId = obj.optString("prepayid");
            req.nonceStr = obj.optString("noncestr");
            req.timeStamp = obj.optString("timestamp");
            req.packageValue = obj.optString("package", "Sign=WXPay");
            req.sign = obj.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            // The app id is registered before the request is sent.
            api.registerApp(req.appId);
            // A request that is sent broadcasts nothing here. A failed send or bad JSON broadcasts
            // code 0.
            if (api.sendReq(req)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendWxPayResult(activity, false);
    }

    /** Sends the WeChat pay answer: type 5, code 1 paid or 0 failed. */
    public static void sendWxPayResult(Context context, boolean paid) {
        // The action is the saved "app_package" plus ".wxpay", or the app's own package when none
        // is saved. Receivers must register for the same name. Only this process sees a local
        // broadcast.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(Utils.obtainData(context, "app_package", context.getPackageName()) + ".wxpay")
                        .putExtra("type", TYPE_WXPAY).putExtra("code", paid ? 1 : 0));
    }
}
