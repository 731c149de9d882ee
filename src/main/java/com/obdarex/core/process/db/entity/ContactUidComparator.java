/*
 * Orders contacts by ascending uid and backs Contact.uidComparator.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ContactUidComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUid((Contact) lhs, (Contact) rhs);
    }

    /**
     * Returns -1, 0 or 1 from the sign of the uid difference; for example, uid 7 against 3 gives
     * 1.
     */
    public int compareUid(Contact c1, Contact c2) {
        long diff = c1.uid - c2.uid;
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }

}
