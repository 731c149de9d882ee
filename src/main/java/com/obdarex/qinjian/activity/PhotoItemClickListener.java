/*
 * AdapterView item click that opens AlbumActivity at the clicked position for the current group.
 * The row view and the id are ignored, and the last argument is fixed at 1.
 */
package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final GroupAlbumPhotoListActicity activity;

	PhotoItemClickListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumActivity.startAtPosition(activity, activity.groupId, position, 1);
	}
}
