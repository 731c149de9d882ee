/*
 * Opens the next step of adding phone-book contacts, with a bound device and two numbers and names
 * passed as parallel string lists. It checks the first row's first radio button and confirms. Once
 * the screen finishes with RESULT_OK, the test fetches the device's contacts from the server and
 * checks that each one is stored with the relation chosen for it.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ContactNextActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Phone-book contacts put on a device, each as family or common as chosen on the next step. */
@RunWith(RobolectricTestRunner.class)
public class ContactNextTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800007722");

    @Test
    public void contactsGoOnTheDeviceWithTheirRelation() throws Exception {
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0780");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactNextActivity.class)
                .putExtra("key_content", device)
                .putStringArrayListExtra("mSelectPhoneSet", new ArrayList<>(Arrays.asList("13900001111", "13900002222")))
                .putStringArrayListExtra("mSelectNameSet", new ArrayList<>(Arrays.asList("奶奶", "邻居")));
        final ContactNextActivity next = Robolectric.buildActivity(ContactNextActivity.class, open).setup().get();
        ListView list = (ListView) next.findViewById(R.id.listview);
        ((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.radiobutton1)).setChecked(true);
        next.findViewById(R.id.title_right_text).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return next.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        // Finishing does not refresh the local contact list, so requestContacts fetches it again,
        // and the await holds until both contacts have arrived.
        ContactController.requestContacts(device.getUid(), 0L);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getContacts(device.getUid()).size() == 2;
            }
        });
        for (JyQLoveContact contact : ContactController.getContacts(device.getUid())) {
            // The checked row expects type 1 and the other 0. For example, 13900001111 ends with
            // 1111 and expects 1, while 13900002222 expects 0.
            assertEquals(contact.getMobile().endsWith("1111") ? 1 : 0, contact.getType());
        }
    }
}
