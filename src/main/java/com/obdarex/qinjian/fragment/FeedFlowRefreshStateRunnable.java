/*
 * Applies the fragment's header state with the flag set to true; FeedFlowInitRunnable makes the
 * same call with false.
 */
package com.obdarex.qinjian.fragment;

class FeedFlowRefreshStateRunnable implements Runnable {
    final FeedFlowFragment fragment;

    FeedFlowRefreshStateRunnable(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FeedFlowFragment.applyHeaderState(fragment, true);
    }
}
