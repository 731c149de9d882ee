/*
 * Orders SortableName objects by sort key, placing "@" before every other key and "#" after every
 * other key. Remaining keys use plain String order, so "@" < "A" < "Z" < "#". Both sort keys must
 * be non-null.
 */
package com.obdarex.qinjian.activity.entity;

import java.util.Comparator;

final class SortableNameComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return compareSortKeys((SortableName)first, (SortableName)second);
    }

    public int compareSortKeys(SortableName first, SortableName second) {
        int result = 0;
        if (first.getSortKey().equals(second.getSortKey()))
            return 0;
        if (first.getSortKey().equals("@") || second.getSortKey().equals("#"))
            return -1;
        if (first.getSortKey().equals("#") || second.getSortKey().equals("@"))
            return 1;
        result = first.getSortKey().compareTo(second.getSortKey());
        return result;
    }
}
