/*
 * Ends loading on the follow feed in one step: it hides the empty layout, dismisses loading, stops
 * the refresh and hides the load-more bar.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class WorldFollowRefreshTask implements Runnable {

    final WorldFollowFragment fragment;

    WorldFollowRefreshTask(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyLayout.hideAll();
        fragment.dismissLoading();
        fragment.stopRefresh();
        fragment.loadMoreBar.setVisibility(View.GONE);
    }
}
