/*
 * Runnable posted by AlbumDataObserver that stores the changed Group on the activity and copies
 * its name into groupName.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

class AlbumInfoUpdater implements Runnable {
	final AlbumDataObserver parent;
	final Group info;

	AlbumInfoUpdater(AlbumDataObserver parent, Group info) {
		this.parent = parent;
		this.info = info;
	}

	@Override
	public void run() {
		parent.activity.group = info;
		// The name is read back from the field just set, so a null group throws a
		// NullPointerException here.
		parent.activity.groupName = parent.activity.group.getName();
	}
}
