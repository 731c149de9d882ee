package com.obdarex.qinjian.activity;

/**
 * Runnable wrapper so updateSendButton can be queued as a task.
 */
class FeedPublishRefreshTask implements Runnable {
    final FeedPublishActivity activity;

    FeedPublishRefreshTask(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateSendButton();
    }
}
