package com.obdarex.qinjian.activity;

import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.fragment.GroupListSingleSelectionFragment;

/** Callback fragment wants to get the selected target group */
class ShareGroupSelectListener implements GroupListSingleSelectionFragment.OnGroupSelectedListener {

	/**
	 * Issues the share request once a target group is chosen in the single-selection group list.
	 */
	final ShareActivity activity;

	ShareGroupSelectListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * The chosen group (uid here) and the shared feed go into the request; the current group is not passed on.
	 */
	@Override
	public void onGroupSelected(long groupId, long uid) {
		FeedCommands.requestFeedRead(uid, activity.feedId);
	}
}
