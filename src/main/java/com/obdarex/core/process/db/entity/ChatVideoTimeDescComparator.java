/*
 * Orders ChatVideoMessage by sortTime, largest first, in the same order as
 * ChatVideoDescComparator. For example, sortTime 7 against 3 gives -1, and equal times give 0.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ChatVideoTimeDescComparator implements Comparator<ChatVideoMessage> {
    @Override
    public int compare(ChatVideoMessage message1, ChatVideoMessage message2) {
        return compareSortTime(message1, message2);
    }

    public int compareSortTime(ChatVideoMessage message1, ChatVideoMessage message2) {
        int result = 0;
        long timeDiff = message1.getSortTime() - message2.getSortTime();
        if (timeDiff > 0) {
            result = -1;
        } else if (timeDiff < 0) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }
}
