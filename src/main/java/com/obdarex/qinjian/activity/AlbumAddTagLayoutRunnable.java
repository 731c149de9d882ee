package com.obdarex.qinjian.activity;

import android.widget.RelativeLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class AlbumAddTagLayoutRunnable implements Runnable {

	final AlbumAddTagActivity activity;
	final RelativeLayout.LayoutParams params;

	AlbumAddTagLayoutRunnable(AlbumAddTagActivity activity, RelativeLayout.LayoutParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		// The shared params object is changed in place and set again, so the container relayouts
		// with the new height.
		params.height = AppUtils.getDimensionPx(R.dimen.feedpublish_emojilayout_height);
		activity.container.setLayoutParams(params);
	}
}
