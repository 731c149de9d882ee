/*
 * Click handler that opens the album list through AlbumListActivity.start, passing the
 * AlbumActivity's gid, toType and toId as they are at click time.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class AlbumOpenClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumOpenClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlbumListActivity.start(activity, activity.gid, activity.toType, activity.toId);
	}
}
