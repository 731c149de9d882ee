package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for the Xiaomi push SDK: answers with a registration id kept per install (there
 * is no push server here).
 */
public class MiPushClient {

    public static String getRegId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mi_push", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        return regId;
    }
}
