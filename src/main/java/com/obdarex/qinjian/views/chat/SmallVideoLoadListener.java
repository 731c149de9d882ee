/*
 * Receives download results for a small video row and starts playback once the file for the row's
 * current video has arrived.
 */
package com.obdarex.qinjian.views.chat;

import android.text.TextUtils;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.sdk.loader.FileLoader;

class SmallVideoLoadListener implements FileLoader.Listener {
    final ChatListBaseSmallVideoLayout layout;

    SmallVideoLoadListener(ChatListBaseSmallVideoLayout chatListBaseSmallVideoLayout) {
        this.layout = chatListBaseSmallVideoLayout;
    }

    public void onComplete(FileLoader.Request request, boolean success, String info, String extra) {
        // Only a successful download whose URL equals the CDN-resolved URL of the layout's current
        // video is used, so a late result for an earlier video is ignored.
        if (success && this.layout.chatVideo != null && !TextUtils.isEmpty(this.layout.chatVideo.getFileUrl()) && UrlHelper.resolveCdnBaseUrl(this.layout.chatVideo.getFileUrl()).equals(request.getUrl())) {
            this.layout.videoPath = request.getFileName();
            this.layout.setPlayState(this.layout.playState);
            this.layout.startPlayer();
            // The callback is then removed from the image loader for that URL so it does not fire
            // again.
            SingletonManager.getInstance().getImageLoader().removeListener(request.getUrl(), this.layout.downloadCallback);
        }
    }

    public void onProgress(FileLoader.Request request, String info, int progress) {
    }
}
