/*
 * Receives notice lists for the feed-flow fragment. Only group notices are kept, in the fragment's
 * unreadItems; friend and all-notice lists are ignored.
 */
package com.obdarex.qinjian.fragment;

import java.util.List;

import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.qinjian.feed.NoticeManager;

class FeedFlowDataListener implements NoticeManager.NoticeListener {
    final FeedFlowFragment fragment;

    FeedFlowDataListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendNotices(List<ChatConversation> items) {

    }

    @Override
    public void onGroupNotices(List<ChatConversation> items) {
        // The list reference is stored as given and replaces any earlier one.
        fragment.unreadItems = items;
    }

    @Override
    public void onAllNotices(List<ChatConversation> items) {

    }
}
