/*
 * Closes the owning HintDialog on any click; it is set on the avatar selection menu's root view.
 */
package com.obdarex.qinjian.util;

import android.view.View;

/**
 * 点击后关闭对话框的监听器
 *
 */
class DialogCancelListener implements View.OnClickListener {
	final HintDialog owner;

	DialogCancelListener(HintDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.dismiss();
	}
}
