/*
 * Receives playback completion from the media player and does nothing with it, so the player and
 * the fragment's views keep their state.
 */
package com.obdarex.qinjian.fragment;

import android.media.MediaPlayer;

class AlbumVideoCompletionListener implements MediaPlayer.OnCompletionListener {

	//region field

	final AlbumVideoFragment fragment;

	//endregion

	//region construct

	AlbumVideoCompletionListener(AlbumVideoFragment albumVideoFragment) {
		this.fragment = albumVideoFragment;
	}

	//endregion

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
}
