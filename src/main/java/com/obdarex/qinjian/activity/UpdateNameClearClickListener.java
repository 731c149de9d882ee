package com.obdarex.qinjian.activity;

import android.view.View;

/** Clear the name */
class UpdateNameClearClickListener implements View.OnClickListener {

	final UpdateNameActivity activity;

	UpdateNameClearClickListener(UpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only empties the box; nothing is saved.
		activity.inputEditText.setText("");
	}
}
