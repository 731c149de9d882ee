package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ChatConversation;

import java.util.List;

/**
 * Sums unread counts for the chat tab badge; a null or empty list gives 0.
 */
class MainActivityUnreadSumRunnable implements Runnable {
    private final QinJianMainActivity activity;
    private final List entities;

    MainActivityUnreadSumRunnable(QinJianMainActivity activity, List entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public void run() {
        if (entities != null && !entities.isEmpty()) {
            int unreadSum = 0;

            for (Object entity : entities) {
                // Every element must be a ChatConversation or the cast throws ClassCastException.
                ChatConversation conversation = (ChatConversation) entity;
                // type 1 conversations only count when isMuted() is set
                if (conversation.getType() != 1) {
                    unreadSum += conversation.getUnreadCount();
                } else {
                    if (conversation.isMuted()) {
                        unreadSum += conversation.getUnreadCount();
                    }
                }
            }
            // E.g. type 0 with 5 unread plus muted type 1 with 2 gives 7; an unmuted type 1 adds
            // nothing.
            activity.tabState = unreadSum;
        } else {
            activity.tabState = 0;
        }
        activity.mainMenu.setChatBadge(activity.tabState);
    }
}
