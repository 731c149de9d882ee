/*
 * Holds the handwriting fragment as a PaintView callback and declares no callback methods of its
 * own.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.PaintView;

class HandwritePaintListener implements PaintView.Callback {

	final ChatModeHandwriteFragment fragment;

	HandwritePaintListener(ChatModeHandwriteFragment chatModeHandwriteFragment) {
		this.fragment = chatModeHandwriteFragment;
	}
}
