/*
 * Turns a picked online song or resource item into a SongInfo and returns it to MusicActivity's
 * caller as the "Music" extra with RESULT_OK. Both paths then hide the keyboard, finish and
 * release playback.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.selvanix.sdk.entities.OnlineSong;

class MusicSelectListener implements MusicActivity.SearchCallback {

	final MusicActivity activity;

	MusicSelectListener(MusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSongChosen(OnlineSong song){
		// A null song returns early, leaving the activity open with no result set.
		if (song == null) {
			return;
		}
		SongInfo musicItem = new SongInfo();
		musicItem.setSongId(song.getSongId());
		musicItem.setUrl(song.getImageUrl());
		musicItem.setName(song.getSongName());
		musicItem.setSinger(song.getSingers());
		musicItem.setTime(0);
		Intent intent = new Intent();
		intent.putExtra("Music", musicItem);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.hideKeyboard();
		activity.finish();
		activity.releasePlayback();
	}

	@Override
	public void onResourceChosen(ResourceBaseItem item){
		SongInfo musicItem = new SongInfo();
		// The resource's string id is parsed as a long: "42" gives 42, while a null, empty or
		// non-numeric id such as "12a" gives 0.
		if(item.getSongId() != null && !"".equals(item.getSongId())) {
			try {
				musicItem.setSongId(Long.parseLong(item.getSongId()));
			} catch (NumberFormatException e) {
				musicItem.setSongId(0);
			}
		}else{
			musicItem.setSongId(0);
		}
		// Resources supply their small image URL in the place where songs supply getImageUrl.
		musicItem.setUrl(item.getSmallUrl());
		musicItem.setName(item.getName());
		musicItem.setSinger(item.getSinger());
		musicItem.setTime(0);
		Intent intent = new Intent();
		intent.putExtra("Music", musicItem);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.hideKeyboard();
		activity.finish();
		activity.releasePlayback();
	}
}
