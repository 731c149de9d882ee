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
		activity.loadingView.setVisibility(View.GONE);

		// The prepared flag is set before start(), and the loading view is hidden first.
		activity.prepared = true;
		activity.start();
	}
}
