package com.obdarex.qinjian.contacts;

import java.util.Comparator;
import java.util.List;

/**
 * Contact
 */
public class Contact {
	private String displayName;
	/**
	 * Stays null unless the contact was loaded grouped. COMPARATOR reads it, so it must be set
	 * before sorting.
	 */
	private String sectionLetter;
	/**
	 * Holds the list that was passed in, not a copy, so later changes to that list show here.
	 */
	private List<String> phoneNumbers;
	/**
	 * Has a setter but no getter in this class.
	 */
	private long contactId;
	/**
	 * Public, non-final and shared. It orders contacts by section letter, with "@" first and "#"
	 * last.
	 */
	public static Comparator<Contact> COMPARATOR = new ContactComparator();

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the sectionLetter
	 */
	public String getSectionLetter() {
		return sectionLetter;
	}

	/**
	 * @param sectionLetter
	 *            the sectionLetter to set
	 */
	public void setSectionLetter(String sectionLetter) {
		this.sectionLetter = sectionLetter;
	}

	/**
	 * @return the phoneNumbers
	 */
	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	/**
	 * @param phoneNumbers
	 *            the phoneNumbers to set
	 */
	public void setPhoneNumbers(List<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	/**
	 * @param contactId
	 *            the contactId to set
	 */
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
}
