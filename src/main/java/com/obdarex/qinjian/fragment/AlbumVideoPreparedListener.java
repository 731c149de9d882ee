/*
 * Once the player is prepared, hides the progress bar and sets userVisible, then resumes playback
 * only while the fragment's user visible hint is true.
 */
package com.obdarex.qinjian.fragment;

import android.media.MediaPlayer;
import android.view.View;

class AlbumVideoPreparedListener implements MediaPlayer.OnPreparedListener {

	//region field

	final AlbumVideoFragment fragment;

	//endregion

	AlbumVideoPreparedListener(AlbumVideoFragment albumVideoFragment) {
		this.fragment = albumVideoFragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		fragment.progressBar.setVisibility(View.GONE);
		// The surface listener reads this flag to decide whether the preview image stays shown.
		fragment.userVisible = true;
		if (fragment.getUserVisibleHint()) {
			fragment.resumePlayer();
		}
	}
}
