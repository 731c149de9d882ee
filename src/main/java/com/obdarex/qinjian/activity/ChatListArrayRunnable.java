/*
 * Applies a freshly delivered contact array to the chat screen on the UI thread by caching it and,
 * for chat type 2, retitling the screen with the contact stored under chatId.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.feed.MessageTextUtils;

class ChatListArrayRunnable implements Runnable {

    final LongSparseArray array;
    final ChatListDataListener outer;

    ChatListArrayRunnable(ChatListDataListener outer, LongSparseArray array) {
        this.outer = outer;
        this.array = array;
    }

    @Override
    public void run() {
        // The cache is replaced whether or not the title changes below.
        outer.activity.entityCache = array;
        // The title changes only for chat type 2 and only when the array holds an entry for
        // chatId. The name is built from that contact together with the group that
        // ChatListDataListener.onGroupChanged keeps in inputDraft.
        if (outer.activity.chatType == 2 && array.get(outer.activity.chatId) != null) {
            String s = MessageTextUtils.displayNameOf(outer.activity.inputDraft, (Contact) array.get(outer.activity.chatId));
            outer.activity.titleLayout.setMiddleTextSimple(s, 0, null);
        }
    }
}
