/*
 * Runnable posted by PhotoLoadCallback that installs a freshly loaded photo list on the UI thread.
 * It stores the list on the activity and in SingletonManager.photos, and picks between the grid
 * and the empty view by list size. It ends the pull-to-refresh when loadType is 1.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.qinjian.feed.SingletonManager;

import java.util.ArrayList;
import java.util.List;

class PhotoListUpdater implements Runnable {
	final PhotoLoadCallback parent;
	final List photos;
	final int loadType;

	PhotoListUpdater(PhotoLoadCallback parent, List photos, int loadType) {
		this.parent = parent;
		this.photos = photos;
		this.loadType = loadType;
	}

	@Override
	public void run() {
		// The cast needs the loader to deliver an ArrayList; any other List type throws
		// ClassCastException here, and a null list throws at size() below.
		parent.activity.photos = (ArrayList<JyGroupAlbumPhoto>)this.photos;
		SingletonManager.photos = parent.activity.photos;
		if (parent.activity.photos.size() > 0) {
			parent.activity.emptyView.setVisibility(View.GONE);
			parent.activity.photoGrid.setVisibility(View.VISIBLE);
			parent.activity.pullRefreshView.setVisibility(View.VISIBLE);
			// The adapter gets the new list only when it is non-empty; an empty result hides the
			// grid without clearing the adapter.
			parent.activity.photoAdapter.setPhotos(parent.activity.photos);
		} else {
			parent.activity.emptyView.setVisibility(View.VISIBLE);
			parent.activity.photoGrid.setVisibility(View.GONE);
			parent.activity.pullRefreshView.setVisibility(View.GONE);
		}
		if (loadType == 1) {
			parent.activity.pullRefreshView.finishRefresh();
		}
	}
}
