/*
 * Turns a row tap into a selection change by passing the row's view holder and the tapped
 * contact's first phone number to the adapter's resetCheckbox.
 */
package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.AdapterView;


class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ContactActivity activity;

	ContactItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If the row's tag is some other type, this cast throws. Only index 0 of the contact's
		// phone numbers is used.
		com.obdarex.qinjian.adapter.ContactAdapter.ContactViewHolder holder = (com.obdarex.qinjian.adapter.ContactAdapter.ContactViewHolder) view
				.getTag();
		String s = activity.adapter.getContacts().get(position).getPhoneNumbers().get(0);
		activity.adapter.resetCheckbox(s, position, holder);
	}
}
