/*
 * Looks up the active connected network through ConnectivityManager and reports it either as a
 * numeric state or as a name for web pages, and hasNet builds on the numeric state. A network that
 * exists but is not yet connected is reported like no network.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's connection: whether there is one and of which kind. */
public class NetTools {
    private static final NetTools INSTANCE = new NetTools();

    public static NetTools getInstance() {
        return INSTANCE;
    }

    /** 0 no network, 2 Wi-Fi, 3 mobile data, 1 another kind of connection (ethernet...). */
    public int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return 0;
        }
        // Only the connection type matters here, and mobile subtypes are told apart only by
        // getCurrentNetworkType.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 1;
        }
    }

    /** The connection's name for the web page: "wifi", "2g", "3g", "4g", "5g", "unknown" or "none". */
    public String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connection that is neither Wi-Fi nor mobile is "unknown" here, while getNetworkState
        // reports it as 1.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            // Every mobile subtype not listed above, including ones added in later platform
            // versions, falls to "3g".
            default:
                return "3g";
        }
    }

    public boolean hasNet(Context context) {
        // True for any connected network, whatever its kind.
        return getNetworkState(context) != 0;
    }

    private NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give null, as does a network
        // that is still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
