/*
 * Confirms the song at currentIndex. It copies the song's id, image URL, name and singers into a
 * SongInfo and returns it as the "Music" extra with RESULT_OK. Then it hides the keyboard,
 * finishes and releases playback.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdarex.core.process.db.entity.SongInfo;

class MusicConfirmClickListener implements View.OnClickListener {

	final MusicActivity activity;

	MusicConfirmClickListener(MusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// songs must be non-null and currentIndex inside it; an index past the end makes get
		// throw.
		activity.currentSong = activity.songs.get(activity.currentIndex);
		SongInfo musicItem = new SongInfo();
		musicItem.setSongId(activity.currentSong.getSongId());
		// The song's image URL goes into the url field, and time is fixed at 0.
		musicItem.setUrl(activity.currentSong.getImageUrl());
		musicItem.setName(activity.currentSong.getSongName());
		musicItem.setSinger(activity.currentSong.getSingers());
		musicItem.setTime(0);
		Intent intent = new Intent();
		intent.putExtra("Music", musicItem);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.hideKeyboard();
		activity.finish();
		activity.releasePlayback();
	}
}
