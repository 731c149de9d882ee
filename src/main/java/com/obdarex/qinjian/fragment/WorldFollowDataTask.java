/*
 * Gives a list of followed groups to the follow adapter, then sets the empty state: a null or
 * empty list shows the follow empty tip, and any other list hides the empty layout.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.R;

import java.util.List;

class WorldFollowDataTask implements Runnable {

    final WorldFollowFragment fragment;
    final List items;

    WorldFollowDataTask(WorldFollowFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        fragment.followAdapter.setGroups(items);
        if (items == null || items.isEmpty()) {
            fragment.emptyLayout.showEmptyRes(R.string.emptytips_worldfollow);
        } else {
            fragment.emptyLayout.hideAll();
        }
    }
}
