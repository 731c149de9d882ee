package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Closes the QR code screen.
 */
class UserQRCodeBackClickListener implements View.OnClickListener {

	final UserQRCodeActivity activity;

	UserQRCodeBackClickListener(UserQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
