/*
 * Handles the delete item of the album menu. After the isQuickClick debounce it closes the menu.
 * If the album still holds photos, it asks for confirmation in a two-button HintDialog; if the
 * album is empty, it requests the album delete and finishes the activity at once.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;

class BottomDeleteClickListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;

	BottomDeleteClickListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isQuickClick(v)) {
			return;
		}
		activity.menuDialog.dismiss();
		// A null photo list means the click does nothing more than close the menu.
		if (activity.photos == null) {
			return;
		}
		if (activity.photos.size() > 0) {
			final HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
			dialog.setCancelButton(AppUtils.getLocalizedString(R.string.dialog_cancel), 0, 0, new DeleteCancelListener(this, dialog));
			dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.dialog_confirm), 0, 0, new DeleteConfirmListener(this, dialog));
			dialog.setMessage(AppUtils.getLocalizedString(R.string.group_album_delete_hint));
			// Confirm leads to DeleteConfirmListener, which dismisses the dialog and then sends
			// the same delete request and finish as the else branch. Cancel only dismisses the
			// dialog.
			dialog.dismissDelayed();
		} else {
			GroupAlbumCommands.requestGroupAlbumDelete(activity.albumId, activity.groupId);
			activity.finish();
		}
	}
}
