package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Closes the user data screen.
 */
class UserDataBackClickListener implements View.OnClickListener {

	final UserDataActivity activity;

	UserDataBackClickListener(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
