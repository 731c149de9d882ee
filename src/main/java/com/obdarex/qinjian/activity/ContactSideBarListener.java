/*
 * Jumps the all-contacts list to the section for the letter touched on the side bar.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.SideBar;

class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener {

	final QLoveAllContactsActivity activity;

	ContactSideBarListener(QLoveAllContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		char c = s.charAt(0);
		// Only the first character is looked up. A result of -1 means no section matches, and the
		// list stays where it is.
		int i = activity.contactAdapter.getPositionForSection(c);
		if (i != -1)
			activity.contactListView.setSelection(i);
	}
}
