/*
 * On a delete action from the chat list adapter, sends a ChatRequests command for that
 * conversation's type, target id and group id; the view and the fragment go unused.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.event.ChatRequests;
import com.obdarex.qinjian.adapter.ChatListAdapter;

class UserInfoChatItemListener implements ChatListAdapter.OnDeleteListener {

    final UserInfoChatListFragment fragment;

    UserInfoChatItemListener(UserInfoChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(View view, ChatConversation chat) {
        ChatRequests.sendToTarget(chat.getType(), chat.getToId(), chat.getGroupId());
    }
}
