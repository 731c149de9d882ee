/*
 * Group data listener for the invite screen. It returns false from showAllEntries. It posts group
 * changes as InviteGroupInfoTask and entries changes as InviteUserInfoTask to the UI thread. Those
 * tasks store groupInfo and userInfo on the activity, and InviteMessageResultTask reads both to
 * build the share message.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class InviteActivityCallback extends NoopGroupDataListener {

	final InviteActivity activity;

	InviteActivityCallback(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean showAllEntries() {
		return false;
	}

	@Override
	public void onGroupChanged(Group group) {
		activity.runOnUiThread(new InviteGroupInfoTask(this, group));
	}

	@Override
	public void onEntriesChanged(LongSparseArray<Contact> users) {
		activity.runOnUiThread(new InviteUserInfoTask(this, users));
	}

}
