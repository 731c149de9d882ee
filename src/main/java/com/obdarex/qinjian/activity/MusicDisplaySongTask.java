/*
 * Runnable that shows one OnlineSong in MusicActivity: it sets the name and singers text views and
 * loads the song image into musicIconView.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.selvanix.sdk.entities.OnlineSong;

class MusicDisplaySongTask implements Runnable {

	final MusicActivity activity;
	final OnlineSong song;

	MusicDisplaySongTask(MusicActivity activity, OnlineSong song) {
		this.activity = activity;
		this.song = song;
	}
	@Override
	public void run() {
		activity.songNameView.setText(song.getSongName());
		activity.songPlayerView.setText(song.getSingers());
		// A new default DisplayOptions object is created on each run.
		DisplayOptions options = new DisplayOptions();
		ImageDisplayHelper.displayImage(song.getImageUrl(), activity.musicIconView, options);
	}
}
