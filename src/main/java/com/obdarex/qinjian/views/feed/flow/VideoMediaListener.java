package com.obdarex.qinjian.views.feed.flow;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;

/**
 * Hears the list's scroll state (0 when it comes to rest): a video item that is at least half on
 * screen plays muted while the list rests, and pauses while it scrolls.
 */
class VideoMediaListener implements FeedScrollEventDispatcher.EventListener {
    final FeedFlowVideoItemLayout layout;

    VideoMediaListener(FeedFlowVideoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onEvent(int event) {
        layout.position = event;
        if (TextUtils.isEmpty(layout.videoPath)) {
            return;
        }
        Rect rect = new Rect();
        layout.visible = layout.isShown() && layout.getLocalVisibleRect(rect)
                && rect.height() * 2 >= layout.getHeight();
        if (layout.visible && event == 0) {
            if (layout.mediaPlayer == null) {
                layout.inflateVideoView();
                layout.preparePlayer();
            } else {
                layout.updatePlayState();
            }
        } else {
            if (layout.mediaPlayer != null && layout.mediaPlayer.isPlaying()) {
                layout.mediaPlayer.pause();
            }
            layout.playImage.setVisibility(View.VISIBLE);
        }
    }
}
