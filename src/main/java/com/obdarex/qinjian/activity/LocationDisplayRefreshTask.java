/*
 * Runnable that applies a server reply to LocationDisplayActivity: a successful AlbumMapRequest
 * supplies the current user's ContactInfo as infoWindowData, and then the UI is refreshed.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.db.entity.ContactInfo;

class LocationDisplayRefreshTask implements Runnable {

	final LocationDisplayActivity activity;
	final ResponseEntity action;

	LocationDisplayRefreshTask(LocationDisplayActivity activity, ResponseEntity action) {
		this.activity = activity;
		this.action = action;
	}
	@Override
	public void run() {
		// Result code 0 counts as success; any other response type or code skips the lookup, but
		// refreshUi still runs below.
		if (action instanceof AlbumMapRequest && action.getResultCode() == 0) {
            LongSparseArray<ContactInfo> entities = (((AlbumMapRequest) action).getContactMap());
            // If the session uid is missing from the contact map, infoWindowData keeps its
            // previous value rather than being cleared.
            if (entities.get(SessionManager.getInstance().getUid()) != null) {
                activity.infoWindowData = entities.get(SessionManager.getInstance().getUid());
            }
        }
        activity.refreshUi();
	}
}
