package com.obdarex.qinjian.contact;

import android.text.TextUtils;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.util.PinyinHelper;

import java.util.List;

/**
 * The phone-book picker's view of a device's contacts: the device whose contact list came last
 * (the one the contact screens show), and giving a phone number the right to call it (adding it
 * to the device's contacts).
 */
public class ContactManager {
    private static final ContactManager instance = new ContactManager();

    public static ContactManager getInstance() {
        return instance;
    }

    /** The contacts of the device shown, as the back end last gave them. */
    public List<JyQLoveContact> getCacheData() {
        return ContactController.getContacts(ContactController.getLastContactsDevice());
    }

    /**
     * Adds the number, under the name, to the contacts of the device shown, whose own number is
     * devicePhone; false when it is another device or the number is there already.
     */
    public boolean checkContactPrivilege(String mobile, String name, String devicePhone) {
        long deviceUid = ContactController.getLastContactsDevice();
        if (deviceUid == 0L) {
            return false;
        }
        for (JyQLoveDeviceInfo device : ContactController.getDevices()) {
            if (device.getUid() == deviceUid && !TextUtils.equals(device.getPhoneNumber(), devicePhone)) {
                return false;
            }
        }
        for (JyQLoveContact contact : getCacheData()) {
            if (contact.getPhones().contains(mobile)) {
                return false;
            }
        }
        ContactController.addMobileContact(deviceUid, mobile, null, name, -1);
        return true;
    }

    public String convertToPinyin(String text) {
        return PinyinHelper.getInstance().getPinyin(text);
    }
}
