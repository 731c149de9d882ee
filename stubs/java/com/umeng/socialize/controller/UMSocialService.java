/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. A share goes to the WeChat app by intent when it is on the
 * phone; without it the share reports that no client took it.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMSocialService {
    /** Failure code of a share that no client took. */
    public static final int CODE_NO_CLIENT = 40000;
    /** Code of a share handed to the client. */
    public static final int CODE_SUCCESS = 200;

    private final SocializeEntity entity;
    private final Config config = new Config();
    WeiXinShareContent shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void setShareMedia(WeiXinShareContent media) {
        shareMedia = media;
    }

    public Config getConfig() {
        return config;
    }

    /** Hands the share content to the platform's registered WeChat handler's app, if it is installed. */
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        UMWXHandler handler = UMWXHandler.registered(platform == SHARE_MEDIA.WEIXIN_CIRCLE);
        if (handler == null || !handler.isClientInstalled() || shareMedia == null) {
            listener.onComplete(platform, CODE_NO_CLIENT, entity);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{shareMedia.content, shareMedia.targetUrl,
                shareMedia.image == null ? null : shareMedia.image.url}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(UMWXHandler.CLIENT_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareMedia.title).putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
        listener.onComplete(platform, CODE_SUCCESS, entity);
    }

    public static class Config {
        /** No sign-in handler waits for an activity result. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
