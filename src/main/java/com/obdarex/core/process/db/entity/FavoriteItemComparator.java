/*
 * Orders favorites newest first by time: with times 200 and 100 the diff is 100, compare returns
 * -1, and 200 sorts ahead.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class FavoriteItemComparator implements Comparator<FavoriteItem> {

    @Override
    public int compare(FavoriteItem item1, FavoriteItem item2) {
        return compareByTimeDesc(item1, item2);
    }

    public int compareByTimeDesc(FavoriteItem item1, FavoriteItem item2) {
        long diff = item1.time - item2.time;
        return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
    }
}
