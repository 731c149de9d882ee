/*
 * Closes the owning HintDialog on any click; it is set on the group album menu's root view.
 */
package com.obdarex.qinjian.util;

import android.view.View;

/**
 * 群相册对话框监听器
 * 
 */
class GroupAlbumDialogDismissListener implements View.OnClickListener {
	final HintDialog owner;

	GroupAlbumDialogDismissListener(HintDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
