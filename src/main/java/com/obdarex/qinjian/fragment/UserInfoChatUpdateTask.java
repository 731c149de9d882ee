/*
 * Updates the chat list screen with conversations from UserInfoChatDataListener: it ends the
 * refresh indicator, then shows either the list with the new items or the empty view.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.ChatConversation;

import java.util.List;

class UserInfoChatUpdateTask implements Runnable {

    final UserInfoChatDataListener listener;
    final List<ChatConversation> items;
    UserInfoChatUpdateTask(UserInfoChatDataListener listener, List<ChatConversation> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        // refreshComplete runs before the branch, so the indicator stops even when the result is
        // null or empty.
        listener.fragment.listView.refreshComplete();
        if (items != null && items.size() > 0) {
            listener.fragment.emptyView.setVisibility(View.GONE);
            listener.fragment.listView.setVisibility(View.VISIBLE);
            listener.fragment.chatAdapter.setItems(items);
        } else {
            listener.fragment.emptyView.setVisibility(View.VISIBLE);
            listener.fragment.listView.setVisibility(View.GONE);
        }
    }
}
