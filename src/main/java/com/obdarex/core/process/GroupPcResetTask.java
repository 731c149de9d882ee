/*
 * Clears both pending collections, then, only when a network is available, re-requests groups and
 * invites, plus the current group's users when currentGroupId is positive.
 */
package com.obdarex.core.process;

import com.obdarex.sdk.util.NetworkUtil;

class GroupPcResetTask implements Runnable {
	final GroupProcess owner;

	GroupPcResetTask(GroupProcess o) {
		owner = o;
	}

	@Override
	public void run() {
		owner.pendingGroupIds.clear();
		owner.userFetchingGroups.clear();
		if (NetworkUtil.isNetworkAvailable(owner.context)) {
			owner.requestFindGroups();
			owner.requestGroupInvites();
			if (owner.currentGroupId > 0) {
				owner.fetchGroupUsers(owner.currentGroupId, false);
			}
		}
	}
}
