/*
 * Ends loading on the featured feed in one step: it dismisses loading, stops the refresh and hides
 * the load-more bar.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class WorldFeaturedRefreshTask implements Runnable {

    final WorldFeaturedFragment fragment;

    WorldFeaturedRefreshTask(WorldFeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        fragment.stopRefresh();
        fragment.loadMoreBar.setVisibility(View.GONE);
    }
}
