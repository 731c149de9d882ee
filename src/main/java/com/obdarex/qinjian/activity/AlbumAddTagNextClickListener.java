package com.obdarex.qinjian.activity;

import android.view.View;

class AlbumAddTagNextClickListener implements View.OnClickListener {

	final AlbumAddTagActivity activity;

	AlbumAddTagNextClickListener(AlbumAddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Next has no checks of its own; it only calls toggleEmojiPanel.
		activity.toggleEmojiPanel();
	}
}
