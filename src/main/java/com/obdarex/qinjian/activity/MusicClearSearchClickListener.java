/*
 * Clears the music search box on click by setting its text to empty; nothing else changes here.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MusicClearSearchClickListener implements View.OnClickListener {

	final MusicActivity activity;

	MusicClearSearchClickListener(MusicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.searchEditText.setText("");
	}
}
