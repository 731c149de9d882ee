/*
 * Confirm handler for deleting selected photos that acts only on the user's own ones. It fetches
 * getOwnSelectedIds; if hasSelection accepts them, it sends the remove request and clears the
 * selection. Otherwise it shows a hint toast and keeps the selection.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.ToastUtils;

class DeleteSelectedConfirmListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;
	final HintDialog dialog;

	DeleteSelectedConfirmListener(GroupAlbumPhotoListActicity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		long[] ids = activity.getOwnSelectedIds();
		if (activity.hasSelection(ids)) {
			GroupAlbumCommands.requestGroupAlbumPhotoRemove(activity.groupId, activity.albumId, activity.getOwnSelectedIds());
			/** 删除选中 */
			activity.selectedPhotos.clear();
			// Because the map was cleared on the line above, this always reports an empty
			// selection.
			activity.onFlingStateChanged(activity.selectedPhotos.size() == 0);
		} else {
			ToastUtils.show(AppUtils.getLocalizedString(R.string.group_album_photo_delete_other_hint));
		}
	}
}
