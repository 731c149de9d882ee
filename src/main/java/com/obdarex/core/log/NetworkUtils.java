package com.obdarex.core.log;

import com.obdarex.core.CoreApplication;
import com.obdarex.sdk.util.NetworkUtil;

/**
 * Whether the app has a connected network, asked without a context.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(CoreApplication.getInstance());
    }
}
