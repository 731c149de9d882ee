/*
 * Runnable that shows the world_apply_succeed string as a toast; the fragment it is given is
 * stored but never read by run.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class FeedFlowApplySucceedRunnable implements Runnable {
    final FeedFlowFragment fragment;

    FeedFlowApplySucceedRunnable(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.show(R.string.world_apply_succeed);
    }
}
