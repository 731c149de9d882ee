/*
 * Binds a device under one number, adds a second number as that device's contact, and then checks
 * the device page's more menu as the second user: the common-contact entry shows and the admin
 * entry is hidden.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A device shared with a user (the user is among its contacts) gives that user the friend's menu. */
@RunWith(RobolectricTestRunner.class)
public class SharedDeviceTest {
    private static final String FRIEND = "13800002111";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void sharedDeviceHasTheFriendsMenu() throws Exception {
        // The friend logs in once before the owner, who then binds the device and adds the contact
        // in the owner's own session.
        Backend.logIn(backend.server, FRIEND);
        Backend.logIn(backend.server, "13800002110");
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-2110");
        ContactController.addMobileContact(device.getUid(), FRIEND, null, "朋友", -1);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The friend logs back in only once the device's contact list is no longer empty,
                // so the contact has been recorded first.
                return !ContactController.getContacts(device.getUid()).isEmpty();
            }
        });

        // Logging in as the friend switches the session, so the device page below is seen as the
        // friend sees it.
        Backend.logIn(backend.server, FRIEND);
        View more = DeviceRoute.more(DeviceRoute.devicePage());
        assertEquals(View.VISIBLE, more.findViewById(R.id.device_pager_common_contact).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.device_pager_admin_contact).getVisibility());
    }
}
