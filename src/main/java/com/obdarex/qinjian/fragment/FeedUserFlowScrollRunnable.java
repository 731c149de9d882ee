package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.EventDispatcher2;

/**
 * Sends the scroll state saved by FeedUserFlowScrollListener to EventDispatcher2 again.
 */
class FeedUserFlowScrollRunnable implements Runnable {
    final FeedUserFlowResultRunnable task;

    FeedUserFlowScrollRunnable(FeedUserFlowResultRunnable task) {
        this.task = task;
    }

    @Override public void run() {
        EventDispatcher2.getInstance().dispatchEvent(task.fragment.pageIndex);
    }
}
