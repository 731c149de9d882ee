package com.obdarex.qinjian.zxing;

import android.media.MediaPlayer;

/**
 * Rewinds the beep when it ends, so the same player plays it again on the next scan.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    BeepCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
