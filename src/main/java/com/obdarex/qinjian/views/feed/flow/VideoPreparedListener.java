package com.obdarex.qinjian.views.feed.flow;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Starts the prepared video when its item is still in view, and hides the play icon then.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final FeedFlowVideoItemLayout layout;

    VideoPreparedListener(FeedFlowVideoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        layout.updatePlayState();
        if (mp.isPlaying()) {
            layout.playImage.setVisibility(View.INVISIBLE);
        }
    }
}
