/*
 * Orders contacts by sortKey, with "@" keys first, "#" keys last and all other keys by
 * String.compareTo; backs Contact.nameComparator.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ContactNameComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareName((Contact) lhs, (Contact) rhs);
    }

    /**
     * Both sort keys must be non-null. For example, "@" against "B" returns -1, "B" against "@"
     * returns 1, and "#" against "#" returns 0 at the first test.
     */
    public int compareName(Contact c1, Contact c2) {
        if (c1.getSortKey().equals(c2.getSortKey())) {
            return 0;
        } else if (c1.getSortKey().equals("@") || (c2.getSortKey().equals("#"))) {
            return -1;
        } else if (c1.getSortKey().equals("#") || (c2.getSortKey().equals("@"))) {
            return 1;
        } else {
            return c1.getSortKey().compareTo(c2.getSortKey());
        }
    }

}
