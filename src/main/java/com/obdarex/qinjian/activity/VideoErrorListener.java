package com.obdarex.qinjian.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final SmallVideoPlayerActivity activity;

	VideoErrorListener(SmallVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Hides loading and stops the player on any error code.
		activity.progressBar.setVisibility(View.GONE);
		activity.releasePlayer();

		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
