/*
 * Orders MusicHistoryHelper.HistoryItem objects newest first by timestamp, through a raw
 * Comparator that casts both arguments.
 */
package com.obdarex.qinjian.feed;

import java.util.Comparator;

final class RecencyComparator implements Comparator {
    RecencyComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MusicHistoryHelper.HistoryItem) o1, (MusicHistoryHelper.HistoryItem) o2);
    }

    public int compareItems(MusicHistoryHelper.HistoryItem firstItem, MusicHistoryHelper.HistoryItem secondItem) {
        // Example: timestamps 300 and 200 differ by 100, so -1 is returned and the 300 item comes
        // first.
        long timeDiff = firstItem.timestamp - secondItem.timestamp;
        if (timeDiff > 0) {
            return -1;
        } else if (timeDiff < 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
