/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. No WeChat client is on this machine, so shares report a
 * failure to their listener.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity);
    }
}
