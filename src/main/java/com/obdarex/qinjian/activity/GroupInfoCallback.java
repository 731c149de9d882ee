package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class GroupInfoCallback extends NoopGroupDataListener {

	final UpdateGroupInfoActivity activity;

	GroupInfoCallback(UpdateGroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupChanged(Group entity) {
		// A null entity leaves the activity fields unchanged, and no UI update is posted.
		if (entity == null) {
			return;
		}
		// Fields are written before the runnable is posted, so the UI thread reads the new values.
		activity.groupEntity = entity;
		activity.groupName = entity.getName();
		activity.groupDescription = entity.getDescription();
		activity.runOnUiThread(new GroupInfoLoadedRunnable(this));
	}
}
