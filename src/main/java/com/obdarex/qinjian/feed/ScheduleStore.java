/*
 * Keeps ScheduleSnapshot objects keyed by a long id in a LongSparseArray and reads them through
 * getById, which returns the stored entry or null. Each snapshot exposes two LongSparseArray maps
 * of IndexRange through getters. Both getById and onAck are synchronized on the store.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.IndexRange;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.callback.AckListener;

/**
 * Schedules data storage and query tool
 */
public class ScheduleStore implements AckListener {

	private LongSparseArray<ScheduleSnapshot> cache = new LongSparseArray<ScheduleStore.ScheduleSnapshot>();

	ScheduleStore() {
		
	}

	public synchronized ScheduleSnapshot getById(long pid) {
		return cache.get(pid);
	}

	@Override
	public synchronized void onAck(ResponseEntity res) {
	}

	/**
	 * Schedule data snapshot
	 */
	public static class ScheduleSnapshot {
		private LongSparseArray<IndexRange> primary;
		private LongSparseArray<IndexRange> secondary;
		
		/**
		 * @return the primary
		 */
		public LongSparseArray<IndexRange> getPrimary() {
			return primary;
		}
		/**
		 * @return the secondary
		 */
		public LongSparseArray<IndexRange> getSecondary() {
			return secondary;
		}
	}
}
