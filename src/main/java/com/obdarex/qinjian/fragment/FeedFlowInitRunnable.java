/*
 * Marks the fragment as logged in and records whether the file store holds a reminder for its
 * groupId. Only in that case does it register the fragment as a file-store listener, and then it
 * applies the header state with false.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.SingletonManager;

class FeedFlowInitRunnable implements Runnable {
    final FeedFlowFragment fragment;

    FeedFlowInitRunnable(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isLoggedIn = true;
        fragment.isMember = SingletonManager.getInstance()
                .getFileStore().containsReminder(fragment.groupId);
        if (fragment.isMember) {
            SingletonManager.getInstance().getFileStore().addListener(
                    fragment);
        }
        // FeedFlowRefreshStateRunnable makes the same call with true.
        FeedFlowFragment.applyHeaderState(fragment, false);
    }
}
