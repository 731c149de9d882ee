package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.feed.NoOpPairedListener;

/** Member info updated */
class AlbumListMemberCallback extends NoOpPairedListener {

	final AlbumListActivity activity;

	AlbumListMemberCallback(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEntitiesChanged(ContactInfo oldInfo, ContactInfo contactInfo) {
		// contactInfo must be non-null; oldInfo is not read.
		long uid = contactInfo.getUid();
		// Changes for any member other than toId are ignored.
		if (uid != activity.toId) {
			return;
		}
		activity.runOnUiThread(new ItemTextUpdater(this, contactInfo));
	}
}
