/*
 * Orders groups by descending createTime, newest first, and backs Group.createTimeComparator.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupCreateTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCreateTime((Group) lhs, (Group) rhs);
    }

    /**
     * The signs are reversed from an ascending sort: a createTime of 300 against 200 gives -1,
     * which puts the 300 group first.
     */
    public int compareCreateTime(Group g1, Group g2) {
        long diff = g1.getCreateTime() - g2.getCreateTime();
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }
        return 0;
    }

}
