package com.obdarex.qinjian.views;

/**
 * Reports keyboardVisible as it is when the task runs. touchListener must be non-null.
 */
class FeedDetailRefreshTask implements Runnable {
    final JyFeedDetailLayout layout;

    FeedDetailRefreshTask(JyFeedDetailLayout this$0) {
        this.layout = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.layout.keyboardVisible) {
            this.layout.touchListener.onTouchStart();
        } else {
            this.layout.touchListener.onTouchEnd();
        }
    }
}
