/*
 * Shows the result message of an id-only response as a toast when run. The text comes straight
 * from the response, and the fragment reference is stored but not read.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.util.ToastUtils;

class FeedFlowResultToastRunnable implements Runnable {
    final FeedFlowFragment fragment;
    final com.obdarex.core.process.event.IdOnlyResponse result;

    FeedFlowResultToastRunnable(FeedFlowFragment fragment, com.obdarex.core.process.event.IdOnlyResponse result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        ToastUtils.show(result.getResultMsg());
    }
}
