/*
 * Sorts GroupMessage newest first by createTime: a message at 200 against one at 100 gives -1, and
 * equal times give 0.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupMessageTimeComparator implements Comparator<GroupMessage> {
    @Override
    public int compare(GroupMessage message1, GroupMessage message2) {
        return compareTime(message1, message2);
    }

    public int compareTime(GroupMessage message1, GroupMessage message2) {
        // The initial -1 is overwritten in every case by one of the three branches below.
        int result = -1;
        long timeDiff = message1.createTime - message2.createTime;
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
