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
	public void onPhotoTap(View arg0, float arg1, float arg2) {
		// A tap on the photo goes to the fragment's single-tap handling. Tap coordinates are
		// ignored.
		fragment.onSingleTap();
	}
}
