/*
 * Orders contacts by section letter only, so contacts that share a letter compare equal.
 */
package com.obdarex.qinjian.contacts;

import java.util.Comparator;

/**
 * Contact comparator implementation.
 * 
 * "@" sorts first, "#" sorts last, other section letters alphabetically.
 */
final class ContactComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareContacts((Contact) lhs, (Contact) rhs);
	}

	public int compareContacts(Contact lc, Contact rc) {
		// Equality is tested first, so two "@" or two "#" contacts give 0; "@" against "B" gives
		// -1 and "#" against "B" gives 1.
		if (lc.getSectionLetter().equals(rc.getSectionLetter())) {
			return 0;
		} else if (lc.getSectionLetter().equals("@")
				|| rc.getSectionLetter().equals("#")) {
			return -1;
		} else if (lc.getSectionLetter().equals("#")
				|| rc.getSectionLetter().equals("@")) {
			return 1;
		} else {
			return lc.getSectionLetter().compareTo(rc.getSectionLetter());
		}
	}
}
