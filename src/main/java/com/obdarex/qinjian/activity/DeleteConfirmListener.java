package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.util.HintDialog;

/**
 * Confirm of the album-delete confirmation. It closes the dialog, requests the album delete, then
 * finishes the activity.
 */
class DeleteConfirmListener implements View.OnClickListener {
	final BottomDeleteClickListener parent;
	final HintDialog dialog;

	DeleteConfirmListener(BottomDeleteClickListener parent, HintDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		GroupAlbumCommands.requestGroupAlbumDelete(parent.activity.albumId, parent.activity.groupId);
		parent.activity.finish();
	}
}
