// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is billing and not served.
// It answers "unpaid" (user cancelled, 6001) unless a test's own call sets it to pay (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    /** Tests only: whether the next payments succeed. */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks like the real SDK, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Alipay shows its payment page; here the call returns at once, and a success echoes
        // orderInfo rather than Alipay's signed response.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
