/*
 * Ends both loading indicators of the feed flow: it stops the pull-to-refresh state through the
 * fragment and hides the load-more bar.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class FeedFlowHideProgressRunnable implements Runnable {
    final FeedFlowFragment fragment;

    FeedFlowHideProgressRunnable(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopRefresh();
        fragment.loadMoreBar.setVisibility(View.GONE);
    }
}
