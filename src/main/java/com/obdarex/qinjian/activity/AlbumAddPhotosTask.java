package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.activity.entity.JyPhoto;

import java.util.List;

/**
 * Appends the same photos to items and to the pager adapter, so both lists stay in the same order.
 */
class AlbumAddPhotosTask implements Runnable {

	final AlbumActivity activity;

	final List<JyPhoto> photos;

	AlbumAddPhotosTask(AlbumActivity activity, List<JyPhoto> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void run() {
		activity.items.addAll(photos);
		activity.pagerAdapter.addItems(photos);
	}

}
