/*
 * Orders vote options by getResult, largest first, and equal results compare as 0.
 */
package com.obdarex.qinjian.adapter;

import java.util.Comparator;

/** package */class TimeDescComparator implements Comparator {

    final VoteOptionAdapter adapter;

    TimeDescComparator(VoteOptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByTime((com.obdarex.core.process.db.entity.VoteOption) a, (com.obdarex.core.process.db.entity.VoteOption) b);
    }

    /**
     * Results 5 and 3 give -1, which places the option with 5 before the one with 3; reversing the
     * arguments gives 1.
     */
    public int compareByTime(com.obdarex.core.process.db.entity.VoteOption a, com.obdarex.core.process.db.entity.VoteOption b) {
        if (a.getResult() < b.getResult()) {
            return 1;
        } else if (a.getResult() > b.getResult()) {
            return -1;
        } else {
            return 0;
        }

    }
}
