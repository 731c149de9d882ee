/*
 * Feeds UserInfoChatListFragment from notice updates, reacting only to the combined list; friend
 * and group notices are ignored. The list is logged by size, stored, sorted and handed to a
 * UserInfoChatUpdateTask on the host's UI thread.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.qinjian.feed.NoticeManager;
import com.obdarex.core.log.Logger;

import java.util.Collections;
import java.util.List;

class UserInfoChatDataListener implements NoticeManager.NoticeListener {

    final UserInfoChatListFragment fragment;

    UserInfoChatDataListener(UserInfoChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendNotices(List<ChatConversation> items) {
    }

    @Override
    public void onGroupNotices(List<ChatConversation> items) {
    }

    @Override
    public void onAllNotices(List<ChatConversation> items) {
        Logger.d(fragment.logTag, String.valueOf(items.size()));

        fragment.chats = items;
        // fragment.chats is the same list object as items, so sorting it in place means the update
        // task also receives the sorted order.
        Collections.sort(fragment.chats, ChatConversation.comparator);

        fragment.host.runOnUiThread(new UserInfoChatUpdateTask(this, items));
    }
}
