package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {

	final ContactActivity activity;

	ContactSearchWatcher(ContactActivity contactactivity) {
		this.activity = contactactivity;
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Every change, including clearing the text, hides the section header and filters again
		// with the full text.
		activity.titleContainer.setVisibility(View.GONE);
		activity.filterContacts(charsequence.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
