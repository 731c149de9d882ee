/*
 * Retitles the chat screen with the group name on the UI thread, but only for chat type 1. Type 2
 * takes its title from ChatListArrayRunnable instead.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

class ChatListMetaRunnable implements Runnable {

    final Group meta;
    final ChatListDataListener outer;

    ChatListMetaRunnable(ChatListDataListener outer, Group meta) {
        this.outer = outer;
        this.meta = meta;
    }

    @Override
    public void run() {
        if (outer.activity.chatType == 1)
            outer.activity.titleLayout.setMiddleTextSimple(meta.getName(), 0, null);
    }
}
