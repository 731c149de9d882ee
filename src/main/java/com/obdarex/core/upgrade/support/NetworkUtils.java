/*
 * Classifies the active connection into an int code and says whether it counts as usable;
 * isNetworkAvailable filters the code that getNetworkType computes, and each computed code is also
 * kept in a shared static field.
 */
package com.obdarex.core.upgrade.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class NetworkUtils {

    // 当前网络类型：0 无网络，1 WIFI，2 WAP（有代理），3 其他
    private static volatile int networkType = 0;
    
    /**
     * <p>判断当前网络是否可用（无网络和WAP均视为不可用）</p>
     */
    public static boolean isNetworkAvailable(Context context) {
        int type = getNetworkType(context);
        // Only codes 1 and 3 pass, so a non-WIFI link with a default proxy host (code 2) is
        // rejected just like no network.
        return type != 0 && type != 2;
    }
    
    public static synchronized int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // An active network that reports itself unavailable is treated the same as no network,
        // code 0.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if ("WIFI".equals(networkInfo.getTypeName())) {
                networkType = 1;
            } else {
                String proxyHost = Proxy.getDefaultHost();
                if (proxyHost != null ) {
                    networkType = 2;
                } else {
                    networkType = 3;
                }
            }
        } else {
            networkType = 0;
        }
        return networkType;
    }
}
