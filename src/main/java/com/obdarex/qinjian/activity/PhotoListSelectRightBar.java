/*
 * Bottom actions in photo-selection mode; like the normal bar, each method acts directly and
 * returns null. Left saves the selected photos, middle opens the move screen passing group, album
 * and 3000, and right shows the delete confirmation.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.sdk.network.NetworkUtils;

class PhotoListSelectRightBar extends GroupAlbumPhotoListActicity.BottomActions {
	final GroupAlbumPhotoListActicity activity;

	PhotoListSelectRightBar(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	View.OnClickListener leftAction() {
		// The network label is compared with the literal as receiver, so a null type falls through
		// to the direct download.
		String typeName = NetworkUtils.getNetworkType(activity);
		// On 2G or 3G, saving asks for confirmation first. Any other network type goes straight to
		// downloadSelectedPhotos.
		if ("2G".equals(typeName) || "3G".equals(typeName)) {
			final HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
			dialog.setMessage(AppUtils.getResString(R.string.group_album_photo_save_hint));
			// Confirm goes to SaveWarnConfirmListener, which dismisses the dialog and then calls
			// downloadSelectedPhotos. Cancel only dismisses, so nothing is saved.
			dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.dialog_confirm), 0, 0, new SaveWarnConfirmListener(this, dialog));
			dialog.setCancelButton(AppUtils.getLocalizedString(R.string.dialog_cancel), 0, 0, new SaveWarnCancelListener(this, dialog));
			dialog.dismissDelayed();
		} else {
			activity.downloadSelectedPhotos();
		}
		return null;
	}

	@Override
	View.OnClickListener middleAction() {
		GroupAlbumMoveListActicity.start(activity, activity.groupId, activity.albumId, 3000);
		return null;
	}

	@Override
	View.OnClickListener rightAction() {
		activity.showDeleteConfirmDialog();
		return null;
	}
}
