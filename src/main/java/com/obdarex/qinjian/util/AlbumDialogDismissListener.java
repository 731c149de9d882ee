/*
 * Closes the owning HintDialog on any click; it is set on the album menu's root view, outside its
 * rows.
 */
package com.obdarex.qinjian.util;

import android.view.View;

/**
 * 相册对话框监听器
 *
 */
class AlbumDialogDismissListener implements View.OnClickListener {
	final HintDialog owner;

	AlbumDialogDismissListener(HintDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.dismiss();
	}
}
