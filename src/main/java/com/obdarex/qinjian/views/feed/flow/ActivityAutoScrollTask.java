/*
 * Advances the owning layout's pager by one page each time it runs, and does nothing while that
 * pager is null.
 */
package com.obdarex.qinjian.views.feed.flow;

class ActivityAutoScrollTask implements Runnable {
    final FeedFlowActivityItemLayout layout;

    ActivityAutoScrollTask(FeedFlowActivityItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.pager != null) {
            layout.pager.setCurrentItem(layout.pager.getCurrentItem() + 1);
        }
    }
}
