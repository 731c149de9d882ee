/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. No WeChat client is on this machine, so shares report a
 * failure to their listener.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final Context context;
    boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.context = context;
    }

    public void addToSocialSDK() {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /** Whether the WeChat app is installed. */
    public boolean isClientInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
