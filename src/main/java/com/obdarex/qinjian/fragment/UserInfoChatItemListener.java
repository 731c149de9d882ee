package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.event.ChatRequests;
import com.obdarex.qinjian.adapter.ChatItemAdapter;

class UserInfoChatItemListener implements ChatItemAdapter.OnDeleteListener {

    final UserInfoChatListFragment fragment;

    UserInfoChatItemListener(UserInfoChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(View view, ChatEntity chat) {
        // Only sends the delete request built from type, target id and group id; the shown list is
        // not changed here.
        ChatRequests.sendToTarget(chat.getType(), chat.getTargetId(), chat.getGroupId());
    }
}
