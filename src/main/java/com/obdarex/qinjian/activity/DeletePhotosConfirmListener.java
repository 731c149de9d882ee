/*
 * Confirm handler that dismisses its dialog and sends a photo-remove request for the ids from
 * getSelectedIds. It then empties selectedPhotos and reports the selection state through
 * onFlingStateChanged.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.util.HintDialog;

class DeletePhotosConfirmListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;
	final HintDialog dialog;

	DeletePhotosConfirmListener(GroupAlbumPhotoListActicity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		GroupAlbumCommands.requestGroupAlbumPhotoRemove(activity.groupId, activity.albumId, activity.getSelectedIds());
		/** 删除选中 */
		activity.selectedPhotos.clear();
		// The map was just cleared, so the argument here is always true.
		activity.onFlingStateChanged(activity.selectedPhotos.size() == 0);
	}
}
