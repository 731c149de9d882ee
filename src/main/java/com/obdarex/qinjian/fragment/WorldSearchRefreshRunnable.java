/*
 * Replaces the fragment's followedMap with the cache's items by id, then redraws the result list
 * against the new map.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.ItemCache;

class WorldSearchRefreshRunnable implements Runnable {

	final WorldSearchFragment fragment;

	WorldSearchRefreshRunnable(WorldSearchFragment worldSearchFragment) {
		this.fragment = worldSearchFragment;
	}

	@Override
	public void run() {
		fragment.followedMap = ItemCache.getInstance().getItemsById();
		fragment.resultAdapter.notifyDataSetChanged();
	}
}
