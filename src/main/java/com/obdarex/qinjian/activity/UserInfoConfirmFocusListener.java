package com.obdarex.qinjian.activity;

import android.view.View;

class UserInfoConfirmFocusListener implements View.OnFocusChangeListener {

	final UserInfoConfirmActivity activity;

	UserInfoConfirmFocusListener(UserInfoConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus swaps the edit box back to the label and edit icon; gaining focus changes
		// nothing here.
		if (!hasFocus) {
			// lose focus
			activity.usernameView.setVisibility(View.VISIBLE);
			activity.editIcon.setVisibility(View.VISIBLE);
			activity.usernameEdit.setVisibility(View.GONE);
		}
	}
}
