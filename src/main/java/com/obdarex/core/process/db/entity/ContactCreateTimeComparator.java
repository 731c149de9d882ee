/*
 * Orders contacts by ascending createTime, older first, and backs Contact.createTimeComparator.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ContactCreateTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCreateTime((Contact) lhs, (Contact) rhs);
    }

    /**
     * Returns only -1, 0 or 1 from the sign of the difference; for example, 100 against 250 gives
     * -1.
     */
    public int compareCreateTime(Contact c1, Contact c2) {
        long diff = c1.createTime - c2.createTime;
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }

}
