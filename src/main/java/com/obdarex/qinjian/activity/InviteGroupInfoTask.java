/*
 * Stores the changed Group in the activity's groupInfo on the UI thread; InviteMessageResultTask
 * shares only when this is non-null.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

class InviteGroupInfoTask implements Runnable {

	final InviteActivityCallback callback;

	final Group groupInfo;

	InviteGroupInfoTask(InviteActivityCallback callback, Group groupInfo) {
		this.callback = callback;
		this.groupInfo = groupInfo;
	}

	@Override
	public void run() {
		callback.activity.groupInfo = groupInfo;
	}

}
