/*
 * Orders group chat messages newest first by comparing their time fields directly;
 * GroupChatMessage.timeComparator uses it.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ChatMessageTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTime((GroupChatMessage) lhs, (GroupChatMessage) rhs);
    }

    /**
     * A larger time sorts earlier: times 200 and 100 give a difference of 100, so the result is
     * -1.
     */
    public int compareTime(GroupChatMessage message1, GroupChatMessage message2) {
        long timeDesc = message1.time - message2.time;
        if (timeDesc > 0) {
            return -1;
        } else if (timeDesc < 0) {
            return 1;
        }
        return 0;
    }
}
