package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.Contact;

import java.util.Iterator;
import java.util.List;

class ContactSelectionListener implements com.obdarex.qinjian.adapter.ContactAdapter.SelectionListener {

	final ContactActivity activity;

	ContactSelectionListener(ContactActivity contactactivity) {
		this.activity = contactactivity;
	}

	@Override
	public void onSelectionChanged(List<Contact> list, List<String> list1) {
		// names is replaced on every change, even with null. With no selection, the button shows
		// plain confirm text in g7 and the names are cleared.
		activity.names = list1;
		if (list1 == null || list1.size() == 0) {
			activity.rightButton.setText(activity.getString(R.string.contact_confirm));
			activity.rightButton.setTextColor(activity.getResources().getColor(R.color.g7));
			activity.namesText.setText("");
		} else {
			activity.rightButton.setTextColor(activity.getResources().getColor(R.color.g2));
			// The count goes in brackets; for example, 3 picks give confirm text followed by
			// "(3)".
			activity.rightButton.setText((new StringBuilder())
					.append(activity.getString(R.string.contact_confirm))
					.append("(")
					.append(list1.size())
					.append(")")
					.toString());
			StringBuffer stringbuffer = new StringBuffer();
			android.widget.TextView textview = activity.namesText;
			// Names come from list, not list1, and each is followed by a space, for example "A B
			// ".
			for (Iterator<Contact> iterator = list.iterator(); iterator.hasNext(); stringbuffer.append(" ")) {
				Contact contact = iterator.next();
				stringbuffer.append(contact.getDisplayName());
			}

			textview.setText(stringbuffer.toString());
		}
	}
}
