/*
 * Confirm handler that dismisses its dialog and sends a photo-remove request built from
 * getOwnSelectedIds for the current group and album.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.util.HintDialog;

class MovePhotosConfirmListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;
	final HintDialog dialog;

	MovePhotosConfirmListener(GroupAlbumPhotoListActicity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Unlike the delete handlers, selectedPhotos is not cleared afterwards, so the flag given
		// to onFlingStateChanged reflects the selection as it still stands.
		GroupAlbumCommands.requestGroupAlbumPhotoRemove(activity.groupId, activity.albumId, activity.getOwnSelectedIds());
		/** 删除选中 */
		activity.onFlingStateChanged(activity.selectedPhotos.size() == 0);
	}
}
