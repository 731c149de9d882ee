/*
 * Listener for the search record fragment: the selected key becomes the search box text, and
 * showSearchResult is then called.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.fragment.StatusMusicSearchRecordFragment.OnRecordSelectListener;

class MusicSearchRecordListener implements OnRecordSelectListener {

	final MusicActivity activity;

	MusicSearchRecordListener(MusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String key) {
		// The chosen record fills the box before showSearchResult runs.
		activity.searchEditText.setText(key);
		activity.showSearchResult();
	}
}
