/*
 * Dispatches handwriting messages: what 1 deletes the selected item through the fragment, what 2
 * hides the tips image, and any other value reaches only the base handleMessage.
 */
package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HandwriteHandler extends Handler {

	final ChatModeHandwriteFragment fragment;

	HandwriteHandler(ChatModeHandwriteFragment chatModeHandwriteFragment) {
		this.fragment = chatModeHandwriteFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			fragment.deleteSelected();
		} else if (msg.what == 2) {
			fragment.tipsImage.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
}
