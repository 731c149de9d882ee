/*
 * Orders Group objects for sortByRank: groups with a non-zero extraTime come first, higher values
 * first, and ties and unstamped groups fall back to newer createTime first.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.Group;

import java.util.Comparator;

final class RankComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Group group1 = (Group) lhs;
        Group group2 = (Group) rhs;

        return compareRankThenTime(group1, group2);
    }

    public int compareRankThenTime(Group group1, Group group2) {
        int result = 0;

        // Both unstamped: newer first, e.g. createTime 200 before 100 because a diff of 100 gives
        // -1.
        if (group1.getExtraTime() == 0 && group2.getExtraTime() == 0) {
            long diff = group1.getCreateTime() - group2.getCreateTime();
            if (diff > 0) {
                result = -1;
            } else if (diff < 0) {
                result = 1;
            }
        } else if (group1.getExtraTime() == 0) {
            // A zero stamp always sorts after any non-zero stamp, whatever the creation times.
            result = 1;
        } else if (group2.getExtraTime() == 0) {
            result = -1;
        } else {
            // Larger stamp first: 8 before 6 gives a diff of 2 and a result of -1.
            long diff = group1.getExtraTime() - group2.getExtraTime();
            if (diff == 0) {
                long diff2 = group1.getCreateTime() - group2.getCreateTime();
                if (diff2 > 0) {
                    result = -1;
                } else if (diff2 < 0) {
                    result = 1;
                }
            } else if (diff < 0) {
                result = 1;
            } else {
                result = -1;
            }
        }

        return result;
    }
}
