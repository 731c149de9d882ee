/*
 * On a media player error, hides the progress bar and stops the player through the fragment.
 * Returning true marks the error as handled, so the player does not also call its completion
 * listener.
 */
package com.obdarex.qinjian.fragment;

import android.media.MediaPlayer;
import android.view.View;

class AlbumVideoErrorListener implements MediaPlayer.OnErrorListener {

	//region field

	final AlbumVideoFragment fragment;

	//endregion

	//region construct

	AlbumVideoErrorListener(AlbumVideoFragment albumVideoFragment) {
		this.fragment = albumVideoFragment;
	}

	//endregion 

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.stopPlayer();
		return true;
	}
}
