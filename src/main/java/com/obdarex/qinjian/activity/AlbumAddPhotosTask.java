package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.EmptyEntity;

import java.util.List;

/**
 * Replaces items with the photos (the loader's whole list) and hands them to the pager adapter,
 * which shows them on the current photo (at first the one opened).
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
		activity.items.clear();
		activity.items.addAll(photos);
		activity.pagerAdapter.setItems(photos);
	}

}
