package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;

/**
 * Applies the loaded group info to the views on the UI thread.
 */
class GroupInfoLoadedRunnable implements Runnable {

	final GroupInfoCallback parent;

	GroupInfoLoadedRunnable(GroupInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Name and description are only set when the name is non-empty.
		if (!TextUtils.isEmpty(parent.activity.groupName)) {
			parent.activity.nameLayout.setRightText(parent.activity.groupName);
			parent.activity.descLayout.setRightText(parent.activity.groupDescription);
		}

		// The avatar is always refreshed; groupEntity is non-null here because the callback only
		// posts after setting it.
		ImageHelper.displayAvatar(parent.activity.groupEntity.getDisplayAvatar(), R.drawable.button_niming_n_s,
				parent.activity.avatarLayout.getAvatar());
	}
}
