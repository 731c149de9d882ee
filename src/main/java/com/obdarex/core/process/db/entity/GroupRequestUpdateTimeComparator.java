/*
 * Orders group requests with the newest update first and backs GroupRequest.updateTimeComparator.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupRequestUpdateTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUpdateTime((GroupRequest) lhs, (GroupRequest) rhs);
    }

    /**
     * Returns -1 when g1 has the later updateTime; for example, 900 against 100 gives -1. Ties
     * give 0.
     */
    public int compareUpdateTime(GroupRequest g1, GroupRequest g2) {
        long diff = g1.getUpdateTime() - g2.getUpdateTime();
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }
        return 0;
    }

};
