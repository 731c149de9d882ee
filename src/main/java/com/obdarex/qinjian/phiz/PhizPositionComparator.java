package com.obdarex.qinjian.phiz;

import java.util.Comparator;

final class PhizPositionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareWidth((PhizInfo) o1, (PhizInfo) o2);
    }

    public int compareWidth(PhizInfo o1, PhizInfo o2) {
        // Collapses the position difference to -1, 0 or 1, so earlier entries sort first and equal
        // positions compare as 0.
        int diff = o1.position - o2.position;
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }
}
