/*
 * Resets the large photo view to scale 1.0 with animation whenever the view is tapped, wherever
 * the tap lands.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ChatModeImageFragment fragment;

    PhotoTapListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.bigPhotoView.setScale(1.0f, true);
    }
}
