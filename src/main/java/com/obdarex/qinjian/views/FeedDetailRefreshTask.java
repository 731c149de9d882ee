package com.obdarex.qinjian.views;

/**
 * Reports keyboardVisible as it is when the task runs. keyboardListener must be non-null.
 */
class FeedDetailRefreshTask implements Runnable {
    final JyFeedDetailLayout layout;

    FeedDetailRefreshTask(JyFeedDetailLayout this$0) {
        this.layout = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.layout.keyboardVisible) {
            this.layout.keyboardListener.onKeyboardShow();
        } else {
            this.layout.keyboardListener.onKeyboardHide();
        }
    }
}
