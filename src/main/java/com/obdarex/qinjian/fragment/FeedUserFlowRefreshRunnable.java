/*
 * Ends the user feed's loading state: it dismisses the loading indicator, hides the load-more
 * progress view and turns load-more back on in the swipe layout.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class FeedUserFlowRefreshRunnable implements Runnable {
    final FeedUserFlowFragment fragment;

    FeedUserFlowRefreshRunnable(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        fragment.loadMoreProgress.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
    }
}
