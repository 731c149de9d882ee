package com.tencent.android.tpush.service.cache;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

/** Plain stand-in for the Xinge (Tencent) push SDK: the stored registration (the device token). */
public class CacheManager {

    public static String getRegisterInfo(Context context) {
        return XGPushConfig.getToken(context);
    }
}
