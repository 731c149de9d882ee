package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the nickname that is sent with the join in step with the edit box, and the label that
 * shows it when the box closes.
 */
class UserInfoConfirmTextWatcher implements TextWatcher {

	final UserInfoConfirmActivity activity;

	UserInfoConfirmTextWatcher(UserInfoConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.username = s.toString();
		activity.usernameView.setText(activity.username);
	}
}
