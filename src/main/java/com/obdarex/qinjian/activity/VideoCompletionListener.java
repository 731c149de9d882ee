package com.obdarex.qinjian.activity;

import android.media.MediaPlayer;

/**
 * Completion changes nothing, so the last frame and UI state stay as they are.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final SmallVideoPlayerActivity activity;

	VideoCompletionListener(SmallVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
}
