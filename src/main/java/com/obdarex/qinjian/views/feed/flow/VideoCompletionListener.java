package com.obdarex.qinjian.views.feed.flow;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Shows the play icon again when a video stops at its end.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final FeedFlowVideoItemLayout layout;

    VideoCompletionListener(FeedFlowVideoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        layout.playImage.setVisibility(View.VISIBLE);
    }
}
