package com.obdarex.qinjian.views;

/**
 * Reports keyboardVisible as it is when the task runs. touchListener must be non-null.
 */
class FeedDetailRefreshTask implements Runnable {
    final JyFeedDetailLayout layout;

    FeedDetailRefreshTask(JyFeedDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (this.layout.keyboardVisible) {
            this.layout.touchListener.onTouchStart();
        } else {
            this.layout.touchListener.onTouchEnd();
        }
    }
}
