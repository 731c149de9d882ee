/*
 * Turns a pull-to-refresh on the follow feed layout into a reloadFeeds call on
 * WorldFollowFragment.
 */
package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class WorldFollowRefreshListener implements SwipeRefreshLoadLayout.RefreshListener {

    final WorldFollowFragment fragment;

    WorldFollowRefreshListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadFeeds();
    }
}
