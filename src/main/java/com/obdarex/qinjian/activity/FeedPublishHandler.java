/*
 * Turns messages from the background send into UI steps: what == 1 shows the loading dialog, and
 * any other value dismisses it and finishes the activity.
 */
package com.obdarex.qinjian.activity;

import android.os.Handler;
import android.os.Message;

class FeedPublishHandler extends Handler {
    final FeedPublishActivity activity;

    FeedPublishHandler(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.showLoading();
        } else {
            activity.dismissLoadingDialog();
            activity.finish();
        }
    }
}
