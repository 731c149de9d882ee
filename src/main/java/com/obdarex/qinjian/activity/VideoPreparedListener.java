package com.obdarex.qinjian.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final SmallVideoPlayerActivity activity;

	VideoPreparedListener(SmallVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.progressBar.setVisibility(View.GONE);

		// The play flag is set before playback is updated, and the progress bar is hidden first.
		activity.shouldPlay = true;
		activity.updatePlayback();
	}
}
