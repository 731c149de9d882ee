/*
 * Pull-to-refresh callback that asks albumPhotoLoader for more photos. PhotoListUpdater calls
 * finishRefresh only for results with load type 1.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.PullToRefreshView;

class PhotoListRefreshListener implements PullToRefreshView.OnRefreshListener {
	final GroupAlbumPhotoListActicity activity;

	PhotoListRefreshListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		activity.albumPhotoLoader.loadMore();
	}
}
