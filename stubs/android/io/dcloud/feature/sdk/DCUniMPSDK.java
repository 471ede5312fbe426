/*
 * Stand-in for the mini-program SDK's entry (the SDK and its engine are not served by any registry
 * here): keeps the start-up settings and reports the start as finished.
 */
package io.dcloud.feature.sdk;

import android.content.Context;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private DCSDKInitConfig config;

    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public DCSDKInitConfig getConfig() {
        return config;
    }

    public boolean isInitialize() {
        return config != null;
    }
}
