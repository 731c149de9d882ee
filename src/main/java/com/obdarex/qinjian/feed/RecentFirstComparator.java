/*
 * Orders search-history entries newest first by timestamp, for the sort in
 * WorldSearchHistoryHelper.
 */
package com.obdarex.qinjian.feed;

import java.util.Comparator;

final class RecentFirstComparator implements
		Comparator {
	@Override
	public int compare(Object left, Object right) {
		return compareEntries((WorldSearchHistoryHelper.HistoryEntry) left, (WorldSearchHistoryHelper.HistoryEntry) right);
	}

	public int compareEntries(WorldSearchHistoryHelper.HistoryEntry left, WorldSearchHistoryHelper.HistoryEntry right) {
		long diff = left.timestamp - right.timestamp;
		// The sign of the difference decides the order. For example, 200 against 100 gives -1, so
		// the newer entry comes first.
		return diff > 0 ? -1 : diff < 0 ? 1 : 0;
	}
}
