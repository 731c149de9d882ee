/*
 * Reflects the adapter's current selection on the contact screen. The phone list is stored for
 * ContactConfirmClickListener, and the confirm button and names line are redrawn.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.Contact;

import java.util.Iterator;
import java.util.List;

class ContactSelectionListener implements com.obdarex.qinjian.adapter.ContactAdapter.SelectionListener {

	final ContactActivity activity;

	ContactSelectionListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<Contact> contacts, List<String> phones) {
		// Stored before the checks, so a null list stays null and the confirm handler then sends
		// nothing.
		activity.names = phones;
		// An empty selection restores the plain label in colour g7 and clears the names line.
		if (phones == null || phones.size() == 0) {
			activity.rightButton.setText(activity.getString(R.string.contact_confirm));
			activity.rightButton.setTextColor(activity.getResources().getColor(R.color.g7));
			activity.namesText.setText("");
		} else {
			activity.rightButton.setTextColor(activity.getResources().getColor(R.color.g2));
			// The label in colour g2 gets the phone count in parentheses; three phones append (3).
			// It counts phones, not contacts.
			activity.rightButton.setText((new StringBuilder())
					.append(activity.getString(R.string.contact_confirm))
					.append("(")
					.append(phones.size())
					.append(")")
					.toString());
			StringBuffer nameBuffer = new StringBuffer();
			android.widget.TextView namesView = activity.namesText;
			// Names come from contacts, not phones, and each is followed by a space, for example "A B
			// ".
			for (Iterator<Contact> iterator = contacts.iterator(); iterator.hasNext(); nameBuffer.append(" ")) {
				Contact contact = iterator.next();
				nameBuffer.append(contact.getDisplayName());
			}

			namesView.setText(nameBuffer.toString());
		}
	}
}
