/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. No WeChat client is on this machine, so shares report a
 * failure to their listener.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMSocialService {
    /** Failure code of a share that no client took. */
    public static final int CODE_NO_CLIENT = 40000;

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

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, CODE_NO_CLIENT, entity);
    }

    public static class Config {
        /** No sign-in handler waits for an activity result. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
