/*
 * Tracks on every scale change whether the album view counts as expanded. The fling listener is
 * told only when that state flips, so repeated scales in the same state raise no extra callbacks.
 */
package com.obdarex.qinjian.views;

import uk.co.senab.photoview.PhotoViewAttacher;

class ScaleThresholdListener implements PhotoViewAttacher.OnScaleListener {
    final CustomAlbumRootView view;
    
    ScaleThresholdListener(CustomAlbumRootView view) {
        this.view = view;
    }
    
    @Override
    public void onScale(float scaleFactor) {
        // A true result from isAtOriginalScale sets expanded to true and reports true. Any other
        // scale sets it false and reports false.
        if (view.isAtOriginalScale(scaleFactor)) {
            if (view.flingStateListener != null && !view.expanded) {
                view.flingStateListener.onFlingStateChanged(true);
            }
            view.expanded = true;
        } else {
            if (view.flingStateListener != null && view.expanded) {
                view.flingStateListener.onFlingStateChanged(false);
            }
            view.expanded = false;
        }
    }
}
