package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class SortableRecordComparator implements Comparator<SortableRecord> {

    @Override
    public int compare(SortableRecord i1, SortableRecord i2) {
        return compareBySortTime(i1, i2);
    }

    public int compareBySortTime(SortableRecord i1, SortableRecord i2) {
        // Only the sign of the difference is returned. For example, 5 and 9 give -4, which becomes
        // -1.
        long l = i1.getSortTime() - i2.getSortTime();
        return l > 0 ? 1 : (l < 0 ? -1 : 0);
    }
    
}
