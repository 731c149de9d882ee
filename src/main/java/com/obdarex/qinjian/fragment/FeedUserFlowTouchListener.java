/*
 * Returns the swipe layout's touch-enabled flag. When the flag is true the touch is consumed, and
 * the view's own touch handling is skipped.
 */
package com.obdarex.qinjian.fragment;

import android.view.MotionEvent;
import android.view.View;

class FeedUserFlowTouchListener implements View.OnTouchListener {
    final FeedUserFlowFragment fragment;

    FeedUserFlowTouchListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.swipeRefreshLayout.isTouchEnabled();
    }
}
