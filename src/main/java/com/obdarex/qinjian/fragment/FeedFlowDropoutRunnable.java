/*
 * Runs after a flag response. If the response is enabled, it shows the feedflow_dropout toast. It
 * then starts the main activity from the fragment's host.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.util.ToastUtils;

class FeedFlowDropoutRunnable implements Runnable {
    final FeedFlowFragment fragment;
    final FlagResponse result;

    FeedFlowDropoutRunnable(FeedFlowFragment fragment, FlagResponse result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.isEnabled()) {
            final int message = R.string.feedflow_dropout;
            ToastUtils.show(message);
        }
        // The main activity is started even when the flag is disabled, so only the toast depends
        // on the response.
        QinJianMainActivity.start(fragment.host);
    }
}
