/*
 * Drives three contact screens under Robolectric against the server run by the Backend rule. Each
 * test logs in, binds its own device code, and opens a screen with that device in the
 * "key_content" extra. It then checks both the screen's lists and the contacts ContactController
 * holds for the device's uid. The screens load and save asynchronously, so every test waits with
 * Backend.await on ContactController.getLastContactsDevice or on an adapter count before it reads
 * or taps a list. PhoneBook takes the place of the system contacts provider for the first test
 * only, so the phone-book tab lists exactly one person.
 */
package com.obdarex.qinjian.test.device;

import com.obdarex.qinjian.test.QueryOnlyProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AddNewContactsActivity;
import com.obdarex.qinjian.activity.QLoveAddAllContactActivity;
import com.obdarex.qinjian.activity.QLoveAllContactsActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.TitleLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** A device's contacts through its contact screens, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactsTest {
    /**
     * Shared by the PhoneBook row and the contact seeded in the delete test, so getMobile
     * assertions compare against the same value.
     */
    private static final String NUMBER = "13912345678";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /** The phone's address book, one person. */
    public static class PhoneBook extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has four values, so the screen's projection must have four columns in the
            // order name, number, then two integers; MatrixCursor.addRow throws
            // IllegalArgumentException when the row length differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王芳", NUMBER, 0, 1});
            return cursor;
        }
    }

    /** A number picked on the phone-book tab goes onto the device, under its phone-book name, and shows on the device tab. */
    @Test
    public void phoneBookNumberAddedToTheDeviceIsListed() throws Exception {
        Backend.logIn(backend.server, "13800007790");
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0004");
        // Registers PhoneBook under the contacts authority, so the screen's queries to
        // ContactsContract reach it and get the single row back.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveAddAllContactActivity.class)
                .putExtra("key_content", device);
        QLoveAddAllContactActivity screen = Robolectric.buildActivity(QLoveAddAllContactActivity.class, open).setup().get();
        // Goes on only once ContactController reports this device's uid as its last contacts
        // device, so the device tab belongs to this device before anything is tapped.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getLastContactsDevice() == device.getUid();
            }
        });
        // Switches to the phone-book tab; the count of 1 shows the one PhoneBook row reached the
        // adapter.
        screen.findViewById(R.id.textView_phone).performClick();
        final ListView phoneBook = (ListView) screen.findViewById(R.id.country_lvcountry);
        assertEquals(1, phoneBook.getAdapter().getCount());
        // Builds a fresh row view with getView and clicks its contact layout, which is the tap
        // that adds the number to the device; the view is never attached to the list.
        phoneBook.getAdapter().getView(0, null, phoneBook).findViewById(R.id.listitem_contact_layout).performClick();

        final ListView onDevice = (ListView) screen.findViewById(R.id.chat_at_member_listview);
        // Adding goes through the back end, so the device tab's adapter is polled until it holds
        // the new contact.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onDevice.getAdapter().getCount() == 1;
            }
        });
        assertEquals(NUMBER, ((JyQLoveContact) onDevice.getAdapter().getItem(0)).getMobile());
        assertEquals("王芳", ((JyQLoveContact) onDevice.getAdapter().getItem(0)).getName());
        // A second fresh view for row 0 is built after the add, so its checkbox reflects the
        // adapter's current state rather than the view clicked earlier.
        CheckBoxView added = (CheckBoxView) phoneBook.getAdapter().getView(0, null, phoneBook)
                .findViewById(R.id.listitem_contact_contact_checkbox);
        assertTrue(added.isChecked());
    }

    /** On the all-contacts screen, "delete" starts choosing; a chosen contact is deleted with the next tap. */
    @Test
    public void contactChosenAndDeletedIsGone() throws Exception {
        Backend.logIn(backend.server, "13800007791");
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0005");
        // Seeds one contact before the screen opens, which is why the list is awaited at a count
        // of 1.
        ContactController.addMobileContact(device.getUid(), NUMBER, null, "王芳", -1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveAllContactsActivity.class)
                .putExtra("key_content", device);
        QLoveAllContactsActivity screen = Robolectric.buildActivity(QLoveAllContactsActivity.class, open).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.chat_at_member_listview);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // a filter that no name matches lists no one; back shows all again
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("李");
        // Checked right after setText with no await, so the filter has to apply synchronously to
        // the adapter.
        assertEquals(0, list.getAdapter().getCount());
        // Back clears the filter instead of closing the screen, as the restored count of 1 shows.
        screen.onBackPressed();
        assertEquals(1, list.getAdapter().getCount());
        TitleLayout title = (TitleLayout) screen.findViewById(R.id.titlebar);
        // The first tap on the title's right button enters choosing mode, the row tap chooses the
        // contact, and the second tap on the same button deletes it; swapping the order would
        // delete nothing.
        title.getRightTextButton().performClick();
        list.getAdapter().getView(0, null, list).performClick();
        title.getRightTextButton().performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        // Checks the controller's stored list too, so the contact is gone from the device and not
        // only hidden from the adapter.
        assertTrue(ContactController.getContacts(device.getUid()).isEmpty());
    }

    /** A number typed on the add screen's phone tab goes onto the device with the relation chosen. */
    @Test
    public void numberTypedOnTheAddScreenIsAddedWithItsRelation() throws Exception {
        Backend.logIn(backend.server, "13800007793");
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0007");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddNewContactsActivity.class)
                .putExtra("key_content", device);
        final AddNewContactsActivity screen = Robolectric.buildActivity(AddNewContactsActivity.class, open).setup().get();
        // Selects the phone tab, whose number field and relation buttons are filled next.
        screen.findViewById(R.id.button2).performClick();
        ((EditText) screen.findViewById(R.id.phone_edit)).setText("13912345679");
        // The radio button is searched from the sure button's parent instead of the activity root,
        // because findViewById from the root returns the first match anywhere in the tree.
        View phoneTab = (View) screen.findViewById(R.id.sure).getParent();
        ((RadioButton) phoneTab.findViewById(R.id.radiobutton1)).setChecked(true);
        screen.findViewById(R.id.sure).performClick();
        // The screen finishing is the sign that the add has been answered.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The number this test alone uses (the controller keeps earlier tests' answers).
        JyQLoveContact added = null;
        // Picks the contact by the typed number, since getContacts can also return contacts kept
        // from earlier tests; with no match, added stays null and the test fails with a
        // NullPointerException.
        for (JyQLoveContact c : ContactController.getContacts(device.getUid())) {
            if (c.getMobile().equals("13912345679")) {
                added = c;
            }
        }
        // radiobutton1 was checked, and the stored contact's type is expected to be 1.
        assertEquals(1, added.getType());
    }
}
