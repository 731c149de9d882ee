/*
 * Orders Group objects by createTime ascending for sortByTime, oldest first; equal times compare
 * as 0.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.Group;

import java.util.Comparator;

/**
 * 时间排序器
 */
final class TimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Group group1 = (Group) lhs;
        Group group2 = (Group) rhs;

        return compareTime(group1, group2);
    }

    public int compareTime(Group group1, Group group2) {
        // Only the sign of the long difference is used, so it is never narrowed to an int.
        long diff = group1.getCreateTime() - group2.getCreateTime();

        int result = 0;
        if (diff > 0) {
            result = 1;
        } else if (diff < 0) {
            result = -1;
        }

        return result;
    }
}
