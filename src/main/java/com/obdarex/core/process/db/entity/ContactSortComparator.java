/*
 * Orders ContactInfo by sortKey. "@" sorts ahead of every other key, "#" sorts after every other
 * key, and all remaining keys use String.compareTo. For example, "@" against "A" gives -1, "#"
 * against "A" gives 1, and "@" against "#" gives -1.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ContactSortComparator implements Comparator<ContactInfo> {
    @Override
    public int compare(ContactInfo contact1, ContactInfo contact2) {
        return compareSortKey(contact1, contact2);
    }

    public int compareSortKey(ContactInfo contact1, ContactInfo contact2) {
        // Equal keys, including two "@" or two "#", return 0 before the special cases are checked.
        if (contact1.getSortKey().equals(contact2.getSortKey())) {
            return 0;
        } else if (contact1.getSortKey().equals("@")
                || contact2.getSortKey().equals("#")) {
            return -1;
        } else if (contact1.getSortKey().equals("#")
                || contact2.getSortKey().equals("@")) {
            return 1;
        } else {
            return contact1.getSortKey().compareTo(contact2.getSortKey());
        }
    }
}
