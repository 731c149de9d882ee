/*
 * Closes the contact screen on tap, ignoring taps that isQuickClick flags.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ContactCloseClickListener implements android.view.View.OnClickListener {

	final ContactActivity activity;

	ContactCloseClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isQuickClick(view))
			return;
		activity.finish();
	}
}
