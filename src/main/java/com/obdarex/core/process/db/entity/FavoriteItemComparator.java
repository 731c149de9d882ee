package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class FavoriteItemComparator implements Comparator<FavoriteItem> {

    @Override
    public int compare(FavoriteItem i1, FavoriteItem i2) {
        return compareByTimeDesc(i1, i2);
    }

    /**
     * Newest first: the larger time sorts earlier. For example, 9 comes before 5, and equal times
     * give 0.
     */
    public int compareByTimeDesc(FavoriteItem i1, FavoriteItem i2) {
        long l = i1.time - i2.time;
        return l > 0 ? -1 : (l < 0 ? 1 : 0);
    }
}
