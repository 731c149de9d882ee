package com.tencent.android.tpush;

import android.content.Context;

/** Plain stand-in for the Xinge (Tencent) push SDK: its settings and the stored device token. */
public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }

    /** The device token of this install, or null before registration. */
    public static String getToken(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null);
    }
}
