package com.obdarex.voip.sdk.common;

import com.obdarex.core.log.Logger;

/**
 * Log of the VoIP sdk, handed on to the app's Logger.
 */
public class Log {
    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
