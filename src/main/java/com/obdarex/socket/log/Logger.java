/*
 * Wraps Android logging under one fixed tag; every method writes nothing unless the static enabled
 * flag, false by default, has been set.
 */
package com.obdarex.socket.log;

import android.util.Log;

public class Logger {

    /**
     * One global switch read by every caller.
     */
    public static boolean enabled = false;

    public static void verbose(String msg) {
        if (enabled) {
            Log.v("QLoveSocket", msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e("QLoveSocket", msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w("QLoveSocket", msg);
        }
    }
}
