/*
 * A tap on the view resets zoom to 1.0 with animation. When an activity callback is set, it then
 * calls the callback's onToggle with true.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class AlbumViewTapListener implements PhotoViewAttacher.OnViewTapListener {

	//region field

	final AlbumFragment fragment;

	//endregion 

	//region construct

	AlbumViewTapListener(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	//endregion

	@Override
	public void onViewTap(View view, float x, float y) {
		fragment.photoView.setScale(1.0f, true);
		if (fragment.activityCallback != null) {
			fragment.activityCallback.onToggle(true);
		}
	}
}
