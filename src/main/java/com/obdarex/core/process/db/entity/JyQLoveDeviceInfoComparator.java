package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders devices by uid, the field equals compares.
 */
final class JyQLoveDeviceInfoComparator implements Comparator<JyQLoveDeviceInfo> {
    @Override
    public int compare(JyQLoveDeviceInfo a, JyQLoveDeviceInfo b) {
        return a.getUid() < b.getUid() ? -1 : (a.getUid() == b.getUid() ? 0 : 1);
    }
}
