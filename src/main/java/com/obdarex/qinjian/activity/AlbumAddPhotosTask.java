package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.EmptyEntity;

import java.util.List;

/**
 * Appends the same photos to items and to the pager adapter, so both lists stay in the same order.
 */
class AlbumAddPhotosTask implements Runnable {

	final AlbumActivity activity;

	final List<EmptyEntity> photos;

	AlbumAddPhotosTask(AlbumActivity activity, List<EmptyEntity> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void run() {
		activity.items.addAll(photos);
		activity.pagerAdapter.items.addAll(photos);
		activity.pagerAdapter.notifyDataSetChanged();
	}

}
