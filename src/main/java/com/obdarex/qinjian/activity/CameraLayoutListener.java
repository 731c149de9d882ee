/*
 * Records the camera layout's first reported right and bottom edges as the activity's clip width
 * and height. It then unregisters itself, so later layouts leave those values unchanged.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.JyRelativeLayout;

class CameraLayoutListener implements JyRelativeLayout.LayoutListener {
    final CameraActivity activity;
    final JyRelativeLayout layout;

    CameraLayoutListener(CameraActivity activity, JyRelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onLayoutChanged(final boolean changed, final int left, final int top,
            final int right, final int bottom) {
        activity.clipHeight = bottom;
        activity.clipWidth = right;
        layout.setLayoutListener(null);
    }
}
