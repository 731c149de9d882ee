/*
 * A single tap anywhere on the photo view closes the photo viewer activity; the tap coordinates
 * are not used.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener {
    private final PhotoViewActivity activity;

    PhotoViewTapListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.finish();
    }
}
