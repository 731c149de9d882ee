/*
 * Relays group data callbacks onto the activity's UI thread. A group change is posted as an
 * AlbumInfoUpdater and an entry change as a CacheUpdateTask, each through runOnUiThread, so their
 * work on the activity runs on its UI thread.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class AlbumDataObserver extends NoopGroupDataListener {
	final GroupAlbumPhotoListActicity activity;

	AlbumDataObserver(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupChanged(Group group) {
		activity.runOnUiThread(new AlbumInfoUpdater(this, group));
	}

	@Override
	public void onEntriesChanged(LongSparseArray<Contact> entryArray) {
		activity.runOnUiThread(new CacheUpdateTask(this, entryArray));
	}

	@Override
	public boolean showAllEntries() {
		// Answers the base class's showAllEntries query with true.
		return true;
	}
}
