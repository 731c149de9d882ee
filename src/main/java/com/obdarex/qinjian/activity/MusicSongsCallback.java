/*
 * Receives the online song list, stores it on MusicActivity, and shows the song at currentIndex.
 */
package com.obdarex.qinjian.activity;

import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

class MusicSongsCallback implements OnlineSongsCallback {

	final MusicActivity activity;

	MusicSongsCallback(MusicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(int statusCode, Object object) {
		// The untyped response object is cast to a list of OnlineSong; statusCode is passed on but
		// not checked.
		onSongsLoaded(statusCode,(List<OnlineSong>) object);
	}

	public void onSongsLoaded(int statusCode, List<OnlineSong> songs){
		// A null list leaves songs and currentSong unchanged; a non-null list needs more than
		// currentIndex entries, or get throws.
		if(songs != null){
			activity.songs = songs;
			activity.currentSong = activity.songs.get(activity.currentIndex);
			activity.showSong(activity.currentSong);
		}
	}
}
