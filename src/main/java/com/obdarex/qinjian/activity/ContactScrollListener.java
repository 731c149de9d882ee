package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obdarex.qinjian.contacts.Contact;

class ContactScrollListener implements android.widget.AbsListView.OnScrollListener {

	final ContactActivity activity;

	ContactScrollListener(ContactActivity contactactivity) {
		this.activity = contactactivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k) {
		// Keeps the section header pinned. Nothing happens while groups is empty.
		if (activity.groups == null || activity.groups.size() == 0) {
			return;
		}
		int i1 = activity.getSectionForPosition(i);
		int i2 = activity.getSectionForPosition(i + 1);
		int j1 = activity.getPositionForSection(i2);
		// When the first visible row changes, the header margin resets to 0 and the header shows
		// that row's section letter.
		if (i != activity.selectedIndex) {
			android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) activity.titleContainer
					.getLayoutParams();
			marginlayoutparams.topMargin = 0;
			activity.titleContainer.setLayoutParams(marginlayoutparams);
			int k1 = activity.getPositionForSection(i1);
			Contact contact = activity.groups.get(k1);
			activity.catalogText.setText(contact.getSectionLetter());
		}
		// When the next row starts a new section, the header is pushed up by how far the first
		// child's bottom sits above the header height. For example, height 40 and bottom 25 give
		// topMargin -15.
		if (j1 == i + 1) {
			View view = abslistview.getChildAt(0);
			if (view != null) {
				int l = activity.titleContainer.getHeight();
				int l1 = view.getBottom();
				android.view.ViewGroup.MarginLayoutParams marginlayoutparams1 = (android.view.ViewGroup.MarginLayoutParams) activity.titleContainer
						.getLayoutParams();
				if (l1 < l) {
					marginlayoutparams1.topMargin = (int) ((float) (l1 - l));
					activity.titleContainer.setLayoutParams(marginlayoutparams1);
				} else if (marginlayoutparams1.topMargin != 0) {
					marginlayoutparams1.topMargin = 0;
					activity.titleContainer.setLayoutParams(marginlayoutparams1);
				}
			}
		}
		// Stored so the next scroll can tell whether the first visible row changed.
		activity.selectedIndex = i;
	}
}
