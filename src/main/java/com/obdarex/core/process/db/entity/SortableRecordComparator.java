/*
 * Orders records by sort time ascending, unlike the two time-descending comparators: sort times 5
 * and 9 give diff -4, compare returns -1, and 5 comes first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class SortableRecordComparator implements Comparator<SortableRecord> {

    @Override
    public int compare(SortableRecord record1, SortableRecord record2) {
        return compareBySortTime(record1, record2);
    }

    public int compareBySortTime(SortableRecord record1, SortableRecord record2) {
        long diff = record1.getSortTime() - record2.getSortTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
    
}
