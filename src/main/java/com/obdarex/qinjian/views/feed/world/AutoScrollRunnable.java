/*
 * Advances the activities pager one page each time it runs, and does nothing once the pager is
 * gone.
 */
package com.obdarex.qinjian.views.feed.world;

/** Turns the activities pager on by one page. */
class AutoScrollRunnable implements Runnable {
    final WorldRecommendActivityItemLayout layout;

    AutoScrollRunnable(WorldRecommendActivityItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.pager != null) {
            // From page 3 this asks for page 4.
            layout.pager.setCurrentItem(layout.pager.getCurrentItem() + 1);
        }
    }
}
