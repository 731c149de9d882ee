/*
 * Casts both arguments to GroupNews, so other types throw ClassCastException, and returns -1 when
 * the first was created later, 1 when earlier and 0 when equal.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

// Orders news newest first
final class DescendingTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((GroupNews) o1, (GroupNews) o2);
    }

    public int compareByTime(GroupNews o1, GroupNews o2) {
        long diff = o1.getCreateTime() - o2.getCreateTime();
        return diff > 0 ? -1 : diff < 0 ? 1 : 0;
    }
}
