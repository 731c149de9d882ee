/*
 * Stores the messages from a finished group request in the fragment, runs
 * MessageTextUtils.sortByTime on that list, and then gives the same list to the adapter.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.qinjian.feed.MessageTextUtils;

class ZhuanfaGroupLoadRunnable implements Runnable {

	final ZhuanfaGroupSelectFragment fragment;

	final MessageListRequest result;

	ZhuanfaGroupLoadRunnable(ZhuanfaGroupSelectFragment zhuanfaGroupSelectFragment, MessageListRequest request) {
		this.fragment = zhuanfaGroupSelectFragment;
		this.result = request;
	}

	@Override
	public void run() {
		fragment.groups = this.result.getMessages();
		MessageTextUtils.sortByTime(fragment.groups);
		fragment.adapter.setGroups(fragment.groups);
	}
}
