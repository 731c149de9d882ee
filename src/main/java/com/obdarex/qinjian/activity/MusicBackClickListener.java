/*
 * Hides the keyboard, finishes MusicActivity and releases playback, in that order, without setting
 * a result.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MusicBackClickListener implements View.OnClickListener {

	final MusicActivity activity;

	MusicBackClickListener(MusicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
		activity.releasePlayback();
	}
}
