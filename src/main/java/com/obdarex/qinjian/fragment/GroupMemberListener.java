/*
 * Passes group data callbacks to a GroupMemberListFragment on the host activity's UI thread.
 * Member-map changes post UpdateMemberListRunnable and group changes post SetOwnerRunnable. Null
 * data or a null host skips the update.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class GroupMemberListener extends NoopGroupDataListener {

	GroupMemberListener(GroupMemberListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEntriesChanged(LongSparseArray<Contact> memberMap) {
		if (memberMap != null && fragment.host != null) {
			fragment.host.runOnUiThread(new UpdateMemberListRunnable(this, memberMap));
		}
	}

	@Override
	public void onGroupChanged(Group groupTmp) {
		final Group group = groupTmp;
		if (group != null && fragment.host != null) {
			fragment.host.runOnUiThread(new SetOwnerRunnable(this, group));
		}
	}

	@Override
	public boolean showAllEntries() {
		return false;
	}

	final GroupMemberListFragment fragment;
}
