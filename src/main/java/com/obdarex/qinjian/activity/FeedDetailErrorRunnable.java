/*
 * Shows an item-update error on the feed detail screen: on the UI thread, loading is hidden and
 * the server message is toasted.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ItemUpdateResponse;
import com.obdarex.qinjian.util.ToastUtils;

/*package*/ class FeedDetailErrorRunnable implements Runnable {
    final ItemUpdateResponse entity;
    final FeedDetailActivity activity;

    FeedDetailErrorRunnable(FeedDetailActivity feedDetailActivity, ItemUpdateResponse itemUpdateResponse) {
        this.activity = feedDetailActivity;
        this.entity = itemUpdateResponse;
    }

    @Override
    public void run() {
        activity.hideLoading();
        String resultMsg = this.entity.getResultMsg();
        ToastUtils.show(resultMsg);
        // Result code 100004 also closes the screen; every other code leaves it open.
        if (this.entity.getResultCode() == 100004) {
            activity.finish();
        }
    }
}
