package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders events by their time, earliest first.
 */
final class JyQLoveBigEventComparator implements Comparator<JyQLoveBigEvent> {
    @Override
    public int compare(JyQLoveBigEvent a, JyQLoveBigEvent b) {
        return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
    }
}
