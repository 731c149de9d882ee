/*
 * Sets the chat screen's middle title to the sender name that MessageTextUtils derives from the
 * ContactInfo captured when ChatListEntityListener posted it.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.feed.MessageTextUtils;

class ChatListEntityUpdateRunnable implements Runnable {

    final ContactInfo entity;
    final ChatListEntityListener outer;

    ChatListEntityUpdateRunnable(ChatListEntityListener outer, ContactInfo entity) {
        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void run() {
        outer.activity.titleLayout.setMiddleTextSimple(MessageTextUtils.senderNameOf(entity), 0, null);
    }
}
