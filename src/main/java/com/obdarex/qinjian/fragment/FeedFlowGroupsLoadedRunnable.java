package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.SingletonManager;

/**
 * The group list has loaded: the fragment reads its membership again and refreshes the header. It
 * is already a listener of the list, so it does not subscribe again.
 */
class FeedFlowGroupsLoadedRunnable implements Runnable {
    final FeedFlowFragment fragment;

    FeedFlowGroupsLoadedRunnable(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isLoggedIn = true;
        fragment.isMember = SingletonManager.getInstance().getFileStore().containsReminder(fragment.groupId);
        FeedFlowFragment.applyHeaderState(fragment, false);
    }
}
