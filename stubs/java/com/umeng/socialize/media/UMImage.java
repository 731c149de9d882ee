/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. No WeChat client is on this machine, so shares report a
 * failure to their listener.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;
    public String targetUrl;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
