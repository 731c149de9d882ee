/*
 * Turns a pull-to-refresh on the featured feed layout into a new feed request from
 * WorldFeaturedFragment.
 */
package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class WorldFeaturedRefreshListener implements SwipeRefreshLoadLayout.RefreshListener {

    final WorldFeaturedFragment fragment;

    WorldFeaturedRefreshListener(WorldFeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestFeeds();
    }
}
