/*
 * On every global layout pass, the keyboard height is taken as the root view's height minus the
 * bottom of the visible window frame. For example, a root of 1920 and a frame bottom of 1100 gives
 * 820. That is over 100, so it is logged as visible and stored in PrefsStore under
 * "keyboard_height". Gaps of 100 or less are only logged.
 */
package com.obdarex.qinjian.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.log.Logger;

class InviteCodeInputLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final InviteCodeInputActivity activity;

	InviteCodeInputLayoutListener(InviteCodeInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(rect);
		int h = activity.rootLayout.getRootView().getHeight();
		int keyboardHeight = h - rect.bottom;
		// more than 100px hidden below the visible frame means the soft keyboard is shown
		boolean visable = keyboardHeight > 100;
		if (visable) {
			Logger.d(activity.className, "isKeyBoardVisible true");
			PrefsStore.getInstance().put("keyboard_height",
					keyboardHeight);
		} else {
			Logger.d(activity.className, "isKeyBoardVisible false");
		}
	}

}
