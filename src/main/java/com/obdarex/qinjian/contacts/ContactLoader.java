package com.obdarex.qinjian.contacts;

import com.obdarex.qinjian.util.PinyinHelper;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact Loader.
 * 
 * Load user's local contacts
 */
public class ContactLoader {
	/**
	 * Column order fixes the indexes read below: 0 is the name, 1 the number and 3 the contact id.
	 * PHOTO_ID is queried but never read.
	 */
	private static final String[] PROJECTION = { Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * Load user's contact list.
	 * 
	 * @param context
	 *            Context
	 * @param grouped
	 *            Ignored; contacts are always grouped.
	 * @return List of contacts.
	 */
	public List<Contact> loadContacts(Context context, boolean grouped) {
		return loadContacts(context, grouped, false);
	}

	/**
	 * Load user's contact list, always grouped by section letter.
	 * 
	 * @param context
	 *            Context
	 * @param grouped
	 *            Ignored.
	 * @param remove
	 *            Ignored.
	 * @return List of contacts.
	 */
	public List<Contact> loadContacts(Context context, boolean grouped,
			boolean remove) {
		return buildContactList(context, true);
	}

	/**
	 * Load user's contact list.
	 * 
	 * Numbers shorter than 8 characters are skipped.
	 * 
	 * @param context
	 *            Context
	 * @param grouped
	 *            Should group contacts by their pinyin section.
	 * @return List of contacts.
	 */
	public List<Contact> buildContactList(Context context, boolean grouped) {
		PinyinHelper cp = grouped ? PinyinHelper.getInstance() : null;
		List<Contact> contacts = new ArrayList<Contact>();
		ContentResolver cr = context.getContentResolver();
		if (cr != null) {
			// Each phone row becomes its own Contact, so a contact with two numbers appears twice,
			// once per number, in contact id order.
			Cursor c = cr.query(Phone.CONTENT_URI, PROJECTION, null, null,
					Phone.CONTACT_ID);
			if (c != null) {
				try {
				while (c.moveToNext()) {
					String phoneNumber = c.getString(1);
					// Null, empty and short numbers are dropped. For example "1234567" (7
					// characters) is skipped and "12345678" is kept.
					if (TextUtils.isEmpty(phoneNumber)
							|| phoneNumber.length() < 8) {
						continue;
					}
					String displayName = c.getString(0);
					long contactId = c.getLong(3);
					Contact contact = new Contact();
					List<String> phoneNumbers = new ArrayList<String>();
					// The section letter is the upper-cased first pinyin character. Anything
					// outside A-Z, such as a digit, goes under "#". When ungrouped it stays null.
					if (cp != null) {
						String pinyin = cp.getPinyin(displayName);
						String sortString = pinyin.substring(0, 1).toUpperCase();
						if (sortString.matches("[A-Z]")) {
							contact.setSectionLetter(sortString.toUpperCase());
						} else {
							contact.setSectionLetter("#");
						}
					}
					contacts.add(contact);
					phoneNumbers.add(phoneNumber);
					contact.setContactId(contactId);
					contact.setDisplayName(displayName);
					contact.setPhoneNumbers(phoneNumbers);
				}
				} finally {
					c.close();
				}
			}
		}
		return contacts;
	}
}
