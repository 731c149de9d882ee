/*
 * Classifies the device's current connection into a short label. getNetworkType asks
 * ConnectivityManager for the active network and returns wifi for a Wi-Fi link; for a mobile link
 * it maps the radio technology from TelephonyManager, through getMobileNetworkType, to a
 * generation label, then overrides that with wap whenever a default proxy host is configured.
 */
package com.obdarex.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {

    public static String getNetworkType(Context context) {
        // Returned unchanged when there is no connectivity service or no active network.
        String netType = "disconnect";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return netType;
        }

        if (activeNetInfo.isConnected()) {
            String typeName = activeNetInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(typeName)) {
                netType = "wifi";
            } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                // Read before the generation is worked out because a non-empty proxy host replaces
                // whatever label the switch picks; for example an LTE link with a default proxy
                // reports wap, not 4G.
                String proxyHost = Proxy.getDefaultHost();

                switch (getMobileNetworkType(context)) {
                case 2:
                    netType = "2G";
                    break;
                case 3:
                    netType = "3G";
                    break;
                case 4:
                    netType = "4G";
                    break;
                case 0:
                    netType = "unknown";
                    break;
                default:
                    netType = "";
                    break;
                }

                if (!TextUtils.isEmpty(proxyHost)) {
                    netType = "wap";
                }
            } else {
                // Connected through any type name other than WIFI or MOBILE.
                netType = "unknown";
            }
        } else {
            netType = "disconnect";
        }

        return netType;
    }

    /**
     * 返回移动网络类型的2、3、4g
     */
    private static int getMobileNetworkType(Context context) {

        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the generation is 0, which the caller reports as unknown.
        if (manager == null) {
            return 0;
        }

        int networkType;
        // Groups each listed radio technology into generation 2, 3 or 4; NETWORK_TYPE_UNKNOWN and
        // any constant not listed here yield 0.
        switch (manager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            networkType = 0;
            break;
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            networkType = 2;
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            networkType = 3;
            break;
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            networkType = 4;
            break;
        default:
            networkType = 0;
            break;
        }

        return networkType;

    }
}
