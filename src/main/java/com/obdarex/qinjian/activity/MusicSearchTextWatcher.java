/*
 * Limit listener in which only onLimitReached acts: it reads the search text and shows or hides
 * MusicActivity's clear button.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.views.JyCustomLimitEditText.LimitListener;

class MusicSearchTextWatcher implements LimitListener {

	final MusicActivity activity;

	MusicSearchTextWatcher(MusicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence text) {

	}

	@Override
	public void onLimitReached() {
		String text = activity.searchEditText.getText().toString();
		// Empty text hides the button with GONE, which also frees its layout space; any character
		// makes it VISIBLE.
		if(text.length() == 0){
			activity.clearButton.setVisibility(View.GONE);
		}else{
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLimitExceeded() {

	}
}
