package com.tencent.android.tpush;

/** Plain stand-in for the Xinge (Tencent) push SDK: the outcome of a registration. */
public class XGPushRegisterResult {

    String token;

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
