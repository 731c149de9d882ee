/*
 * Closes the given PhotoViewDialog on any tap on the photo view, whatever the tap coordinates.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class DismissOnTapListener implements PhotoViewAttacher.OnViewTapListener {

    final PhotoViewDialog dialog;

    DismissOnTapListener(PhotoViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        this.dialog.dismiss();
    }
}
