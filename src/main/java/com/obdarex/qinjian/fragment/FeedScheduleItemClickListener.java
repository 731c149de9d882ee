/*
 * Opens the user info screen for a tapped schedule row. The list position is mapped to a key in
 * selectedIds, and that key to a contact in scheduleFeeds.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;

class FeedScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final FeedScheduleActionFragment fragment;

    FeedScheduleItemClickListener(FeedScheduleActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions include header rows. With one header, position 3 becomes realPos 2, and a
        // tap on the header gives -1.
        int realPos = position - fragment.listView.getHeaderViewsCount();
        // Taps on headers or past the end of selectedIds return without opening anything.
        if (fragment.selectedIds.size() <= realPos || realPos < 0) {
            return;
        }
        Contact contact = fragment.scheduleFeeds.get(fragment.selectedIds.get(realPos));
        GroupUserInfoActivity.start(fragment.host, contact.getUid(), contact.getGroupId());
    }
}
