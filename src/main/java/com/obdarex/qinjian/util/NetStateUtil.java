package com.obdarex.qinjian.util;

import com.obdarex.qinjian.R;

/**
 * Network state checks for screens that need the network before acting.
 */
public class NetStateUtil {

    /**
     * True when there is no network; with showTip the "network error" toast is shown then.
     */
    public static boolean isDisconnected(boolean showTip) {
        boolean disconnected = !AppUtils.isNetworkConnected();
        if (disconnected && showTip) {
            ToastUtils.show(R.string.error_neterror);
        }
        return disconnected;
    }
}
