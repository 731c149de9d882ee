/*
 * Opens a chat when the swipe list view calls a(position): the row is mapped to the fragment's
 * chats and ChatListActivity starts with that conversation.
 */
package com.obdarex.qinjian.fragment;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.qinjian.activity.ChatListActivity;

class UserInfoChatSwipeListener extends BaseSwipeListViewListener {

    final UserInfoChatListFragment fragment;

    UserInfoChatSwipeListener(UserInfoChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position) {
        super.a(position);
        // Header rows count toward the position, so they are subtracted: with one header, position
        // 3 maps to chats index 2.
        ChatConversation chat = fragment.chats.get(position
                - fragment.listView.getHeaderViewsCount());
        ChatListActivity.startChatFromSource(fragment.host, chat.getType(),
                chat.getToId(), chat.getGroupId(), 1);
    }
}
