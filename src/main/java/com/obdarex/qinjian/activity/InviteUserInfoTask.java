/*
 * Stores the current user's Contact, looked up by session uid, in activity.userInfo. This is null
 * when the map has no such entry, replacing any earlier value.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;

class InviteUserInfoTask implements Runnable {

	final InviteActivityCallback callback;

	final LongSparseArray<Contact> users;

	InviteUserInfoTask(InviteActivityCallback callback,
			LongSparseArray<Contact> users) {
		this.callback = callback;
		this.users = users;
	}

	@Override
	public void run() {
		callback.activity.userInfo = users.get(SessionManager.getInstance()
				.getUid());
	}

}
