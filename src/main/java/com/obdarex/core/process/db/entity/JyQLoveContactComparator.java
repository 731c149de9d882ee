package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders contacts by their position in the device's list.
 */
final class JyQLoveContactComparator implements Comparator<JyQLoveContact> {
    @Override
    public int compare(JyQLoveContact a, JyQLoveContact b) {
        return a.getPosition() - b.getPosition();
    }
}
