package com.obdarex.qinjian.views.feed.flow;

import android.media.MediaPlayer;

/**
 * A video that fails to play releases its player; the item keeps its preview and play icon.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final FeedFlowVideoItemLayout layout;

    VideoErrorListener(FeedFlowVideoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        layout.releasePlayer();
        return true;
    }
}
