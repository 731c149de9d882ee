package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;

/**
 * Sends the scroll state saved by FeedUserFlowScrollListener to FeedScrollEventDispatcher again.
 */
class FeedUserFlowScrollRunnable implements Runnable {
    final FeedUserFlowResultRunnable task;

    FeedUserFlowScrollRunnable(FeedUserFlowResultRunnable task) {
        this.task = task;
    }

    @Override public void run() {
        FeedScrollEventDispatcher.getInstance().dispatchEvent(task.fragment.pageIndex);
    }
}
