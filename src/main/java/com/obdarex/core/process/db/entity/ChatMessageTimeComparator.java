package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ChatMessageTimeComparator implements Comparator {
    @Override
    public int compare(Object g1, Object g2) {
        return compareTime((GroupChatMessage) g1, (GroupChatMessage) g2);
    }

    public int compareTime(GroupChatMessage group1, GroupChatMessage group2) {
        // Newer times sort first. With times 200 and 100 the difference is 100, so this returns
        // -1.
        long timeDesc = group1.time - group2.time;
        if (timeDesc > 0) {
            return -1;
        } else if (timeDesc < 0) {
            return 1;
        }
        return 0;
    }
}
