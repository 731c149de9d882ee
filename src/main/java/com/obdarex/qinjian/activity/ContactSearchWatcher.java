/*
 * Filters the contact list as the search text changes, and hides the sticky title while filtering.
 */
package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {

	final ContactActivity activity;

	ContactSearchWatcher(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change, including one that clears the text, hides the title and filters by the
		// full current text.
		activity.titleContainer.setVisibility(View.GONE);
		activity.filterContacts(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
