/*
 * Drives a sticky section header over the contact list. On each scroll it shows the letter of the
 * section at the top. When the next row starts a new section, it slides the header up so that row
 * pushes it off. selectedIndex carries the last first-visible position between calls.
 */
package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obdarex.qinjian.contacts.Contact;

class ContactScrollListener implements android.widget.AbsListView.OnScrollListener {

	final ContactActivity activity;

	ContactScrollListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no groups there are no sections to look up, so the header is left as it is.
		if (activity.groups == null || activity.groups.size() == 0) {
			return;
		}
		int section = activity.getSectionForPosition(firstVisibleItem);
		int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
		int nextSectionPosition = activity.getPositionForSection(nextSection);
		// Runs only when the top row has changed since the last call. It resets the margin and
		// takes the letter from the contact at the section's first position.
		if (firstVisibleItem != activity.selectedIndex) {
			android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) activity.titleContainer
					.getLayoutParams();
			layoutParams.topMargin = 0;
			activity.titleContainer.setLayoutParams(layoutParams);
			int sectionPosition = activity.getPositionForSection(section);
			Contact contact = activity.groups.get(sectionPosition);
			activity.catalogText.setText(contact.getSectionLetter());
		}
		// True when the row below the top one opens the next section. The header then shifts up by
		// the overlap: a header height of 60 and a child bottom of 40 give topMargin -20. Once the
		// bottom reaches 60, the margin returns to 0.
		if (nextSectionPosition == firstVisibleItem + 1) {
			View view = listView.getChildAt(0);
			if (view != null) {
				int titleHeight = activity.titleContainer.getHeight();
				int childBottom = view.getBottom();
				android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) activity.titleContainer
						.getLayoutParams();
				if (childBottom < titleHeight) {
					layoutParams.topMargin = (int) ((float) (childBottom - titleHeight));
					activity.titleContainer.setLayoutParams(layoutParams);
				} else if (layoutParams.topMargin != 0) {
					layoutParams.topMargin = 0;
					activity.titleContainer.setLayoutParams(layoutParams);
				}
			}
		}
		// Saved after both checks so the next call can compare against it.
		activity.selectedIndex = firstVisibleItem;
	}
}
