/*
 * Reports a failed calendar request on the UI thread by hiding loading and toasting the response's
 * result message. The feed items, adapter and calendar are left as they were.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.util.ToastUtils;

/*package*/ class FeedCalendarFailureRunnable implements Runnable {
    final ResponseEntity entity;
    final FeedCalendarActivity activity;

    /*package*/ FeedCalendarFailureRunnable(FeedCalendarActivity feedCalendarActivity, ResponseEntity responseEntity) {
        this.activity = feedCalendarActivity;
        this.entity = responseEntity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        ToastUtils.show(this.entity.getResultMsg());
    }
}
