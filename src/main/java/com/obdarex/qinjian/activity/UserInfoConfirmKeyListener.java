package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

class UserInfoConfirmKeyListener implements View.OnKeyListener {

	final UserInfoConfirmActivity activity;

	UserInfoConfirmKeyListener(UserInfoConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}

		// Enter hides the keyboard, then submits; returning false leaves the key unconsumed.
		AppUtils.hideKeyboard(activity);
		activity.submit();

		return false;
	}
}
