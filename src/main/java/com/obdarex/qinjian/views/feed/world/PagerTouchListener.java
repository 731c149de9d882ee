package com.obdarex.qinjian.views.feed.world;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger is on the activities pager the page's pull-to-refresh is off, so a sideways swipe
 * is not taken for a pull; the touch goes on to the pager.
 */
class PagerTouchListener implements View.OnTouchListener {
    final WorldRecommendActivityItemLayout layout;

    PagerTouchListener(WorldRecommendActivityItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (layout.refreshLayout != null) {
            int action = event.getAction();
            layout.refreshLayout.setEnabled(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
