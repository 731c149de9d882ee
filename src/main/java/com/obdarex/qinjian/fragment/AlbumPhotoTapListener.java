/*
 * Passes a tap on the photo to the fragment's onSingleTap; the view and the x and y tap
 * coordinates are not used.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class AlbumPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	//region field

	final AlbumFragment fragment;

	//endregion 

	//region construct

	AlbumPhotoTapListener(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	//endregion

	@Override
	public void onPhotoTap(View view, float x, float y) {
		fragment.onSingleTap();
	}
}
