package com.obdarex.core.log;

import android.util.Log;

/**
 * The app's tag-based log. Every call logs only while enabled is true; the flags are off in a
 * release build and on in a debug start (the Java system property qinjian.debug=true). The other
 * flags gate debug-only work (crash handler, debug layouts, SQL traces).
 */
public class Logger {

    public static boolean enabled = Boolean.getBoolean("qinjian.debug");
    public static boolean ENABLED = enabled;
    public static boolean DEBUG = enabled;
    public static boolean debug = enabled;
    public static boolean isDebug = enabled;

    private static final String TAG = "QinJian";

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        verbose(TAG, msg);
    }
}
