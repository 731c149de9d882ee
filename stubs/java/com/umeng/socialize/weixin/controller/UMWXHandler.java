/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. A handler added to the SDK takes the shares of its
 * platform (chats, or moments when set to the circle) to the WeChat app, when that is installed.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    /** The WeChat app's package. */
    public static final String CLIENT_PACKAGE = "com.tencent.mm";
    private static final UMWXHandler[] added = new UMWXHandler[2];

    private final Context context;
    boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.context = context;
    }

    public void addToSocialSDK() {
        added[toCircle ? 1 : 0] = this;
    }

    /** The handler added for chats or for moments, or null. */
    public static UMWXHandler registered(boolean circle) {
        return added[circle ? 1 : 0];
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /** Whether the WeChat app is installed. */
    public boolean isClientInstalled() {
        try {
            context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
