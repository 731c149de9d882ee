/*
 * Both public methods read the active NetworkInfo from ConnectivityManager through the application
 * context. isNetworkAvailable reduces it to connected or not, and getNetworkType maps the
 * connection type and mobile subtype to a coarse NetworkType.
 */
package com.obdarex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network state: whether one is connected, and of which kind.
 */
public class NetworkUtil {

    public enum NetworkType {
        NetworkType_None, NetworkType_Wifi, NetworkType_2G, NetworkType_3G, NetworkType_4G
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network gives null, and both callers treat that as not
        // connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NetworkType_None;
        }
        // Wi-Fi is decided by type. Every other connection goes through the subtype switch, where
        // any subtype not listed, including unknown, is reported as 3G.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NetworkType_Wifi;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NetworkType_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR is reported as 4G because the enum has no later generation.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NetworkType_4G;
            default:
                return NetworkType.NetworkType_3G;
        }
    }
}
