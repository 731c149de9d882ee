package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.CommonAppsConfig;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ContactDetailsActivity;
import com.obdarex.qinjian.activity.ContactEditActivity;
import com.obdarex.qinjian.activity.ContactEditOtherActivity;
import com.obdarex.qinjian.activity.NoFamilyContactActivity;
import com.obdarex.qinjian.activity.QLoveAllAppsActivity;
import com.obdarex.qinjian.activity.QLoveAllContactsActivity;
import com.obdarex.qinjian.activity.QLoveCommonAppsActivity;
import com.obdarex.qinjian.activity.QLoveCommonContactActivity;
import com.obdarex.qinjian.activity.QLoveContactActivity;
import com.obdarex.qinjian.activity.QLoveEditContactActivity;
import com.obdarex.qinjian.activity.QLoveOneMenuDeviceContactActivity;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The device's contacts and favourites on its online device: a contact edited (on its editor, and
 * from its card), a favourite slot filled from the contact picker, a favourite app picked; the
 * back end keeps each.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactScreensTest {
    private static final String NUMBER = "13900002121";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800002120");

    /** A contact with its avatar put on the device, as the add screens do. */
    private static void addContact(final long device) throws Exception {
        ContactController.addMobileContact(device, NUMBER, "/i/a.png", "奶奶", -1);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ContactController.getContacts(device).isEmpty();
            }
        });
    }

    /** The contact as the back end lists it now, once it has the given name. */
    private static void awaitStoredName(final long device, final String name) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ContactController.requestContacts(device, 0L);
                Thread.sleep(100);
                return name.equals(ContactController.getContacts(device).get(0).getName());
            }
        });
    }

    private static View circleItem(android.app.Activity screen, int circle, int position) {
        return ((android.view.ViewGroup) screen.findViewById(circle)).getChildAt(position).findViewById(R.id.id_circle_menu_item_image);
    }

    /** Waits until the screen's contact list has its rows, and taps one. */
    private static void tapRow(android.app.Activity screen, final int rows, int row) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.chat_at_member_listview);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
        list.getAdapter().getView(row, null, list).performClick();
    }

    /** A contact put on the device, and the screen that the entry of its page's "more" menu opens. */
    private static <T extends android.app.Activity> T fromDevicePage(JyQLoveDeviceInfo device, int entry, Class<T> type) throws Exception {
        addContact(device.getUid());
        QinJianMainActivity main = DeviceRoute.devicePage();
        DeviceRoute.more(main).findViewById(entry).performClick();
        return DeviceRoute.next(main, type);
    }

    /** Me tab, my devices, the menu's communication tab, device contacts: a contact is renamed. */
    @Test
    public void contactEditedIsSaved() throws Exception {
        final QLoveOneSetMenuActivity menu = DeviceRoute.menu("QL-2120");
        final long device = menu.getDeviceInfo().getUid();
        addContact(device);
        menu.findViewById(R.id.communication).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.findViewById(R.id.qlove_onesetmenu_device_contact) != null;
            }
        });
        menu.findViewById(R.id.qlove_onesetmenu_device_contact).performClick();
        QLoveContactActivity contacts = DeviceRoute.next(menu, QLoveContactActivity.class);
        // two headers, the contact and a footer
        tapRow(contacts, 4, 2);
        final QLoveEditContactActivity editor = DeviceRoute.next(contacts, QLoveEditContactActivity.class);
        ((EditText) editor.findViewById(R.id.qlove_edit_contact_username_edit)).setText("外婆");
        editor.findViewById(R.id.qlove_edit_contact_save_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        awaitStoredName(device, "外婆");
    }

    /** The device page's all contacts, a contact's card, its menu's edit: the name typed there is kept. */
    @Test
    public void contactRenamedFromItsCard() throws Exception {
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-2124");
        QLoveAllContactsActivity all = fromDevicePage(device, R.id.device_all_contacts_layout, QLoveAllContactsActivity.class);
        tapRow(all, 1, 0);
        ContactDetailsActivity card = DeviceRoute.next(all, ContactDetailsActivity.class);
        card.findViewById(R.id.setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.editor).performClick();
        ContactEditOtherActivity editor = DeviceRoute.nextForResult(card, ContactEditOtherActivity.class);
        ((EditText) editor.findViewById(R.id.name_ed)).setText("外婆");
        editor.findViewById(R.id.save).performClick();
        awaitStoredName(device.getUid(), "外婆");
    }

    /** The device page's card, its menu's edit, once the device's data has filled the editor with this name. */
    private static ContactEditActivity deviceEditor(final String name) throws Exception {
        QinJianMainActivity main = DeviceRoute.devicePage();
        DeviceRoute.more(main).findViewById(R.id.device_info_admin_layout).performClick();
        NoFamilyContactActivity card = DeviceRoute.next(main, NoFamilyContactActivity.class);
        card.findViewById(R.id.setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.editor).performClick();
        final ContactEditActivity editor = DeviceRoute.nextForResult(card, ContactEditActivity.class);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(((EditText) editor.findViewById(R.id.name_ed)).getText().toString());
            }
        });
        return editor;
    }

    /** Types the name, saves, and gives the device as the back end keeps it once it has that name. */
    private static JyQLoveDeviceInfo saved(ContactEditActivity editor, final String name) throws Exception {
        ((EditText) editor.findViewById(R.id.name_ed)).setText(name);
        editor.findViewById(R.id.save).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ContactController.requestDevices();
                Thread.sleep(100);
                List<JyQLoveDeviceInfo> devices = ContactController.getDevices();
                return !devices.isEmpty() && name.equals(devices.get(0).getName());
            }
        });
        return ContactController.getDevices().get(0);
    }

    /** The device's editor saved with a photo, name and number; then with only another name: the number and photo stay. */
    @Test
    public void deviceRenamedKeepsItsNumberAndPhoto() throws Exception {
        ContactEditActivity editor = deviceEditor(Backend.bindDevice("QL-2125").getName());
        editor.findViewById(R.id.layout_touxiang).performClick();
        DeviceRoute.pickPhoto(editor);
        ((EditText) editor.findViewById(R.id.phone_ed)).setText("13588889191");
        String photo = saved(editor, "外婆的手表").getAvatar();
        assertTrue(photo, photo.startsWith("/a/"));
        JyQLoveDeviceInfo kept = saved(deviceEditor("外婆的手表"), "外婆");
        assertEquals("13588889191", kept.getQMobile());
        assertEquals(photo, kept.getAvatar());
    }

    /** The device page's favourite contacts: an empty slot is filled with a contact from the picker. */
    @Test
    public void favouriteSlotFilledFromThePicker() throws Exception {
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-2122");
        QLoveCommonContactActivity favourites = fromDevicePage(device, R.id.device_favorite_contacts_layout, QLoveCommonContactActivity.class);
        circleItem(favourites, R.id.qlove_common_contact_circlemenulayout, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alertdialog_title4).performClick();
        QLoveOneMenuDeviceContactActivity picker = DeviceRoute.nextForResult(favourites, QLoveOneMenuDeviceContactActivity.class);
        tapRow(picker, 1, 0);
        DeviceRoute.returnResult(favourites, picker);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getFavouriteContacts(device.getUid()).size() == 1;
            }
        });
        JyQLoveContact favourite = ContactController.getFavouriteContacts(device.getUid()).get(0);
        assertEquals(NUMBER, favourite.getMobile());
        assertEquals(3, favourite.getPosition());
    }

    /** The menu's common apps: an app picked for an empty slot is kept (the save's loading closes), and no other setting changes. */
    @Test
    public void appPickedForASlotIsKept() throws Exception {
        final QLoveOneSetMenuActivity menu = DeviceRoute.menu("QL-2123");
        final long device = menu.getDeviceInfo().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getSetting(device) != null && menu.findViewById(R.id.qlove_onesetmenu_common_apps) != null;
            }
        });
        int brightness = ContactController.getSetting(device).getBrightness();
        menu.findViewById(R.id.qlove_onesetmenu_common_apps).performClick();
        QLoveCommonAppsActivity apps = DeviceRoute.next(menu, QLoveCommonAppsActivity.class);
        // the device's favourites are in, so the menu shows without the loading
        assertEquals(View.GONE, apps.findViewById(R.id.emptyprogressview).getVisibility());
        circleItem(apps, R.id.qlove_common_apps_circlemenulayout, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alertdialog_title4).performClick();
        QLoveAllAppsActivity picker = DeviceRoute.nextForResult(apps, QLoveAllAppsActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.qlove_all_apps_list);
        CommonAppsConfig.AppItem app = (CommonAppsConfig.AppItem) list.getAdapter().getItem(0);
        list.getAdapter().getView(0, null, list).performClick();
        QLoveSettingEntity before = ContactController.getSetting(device);
        DeviceRoute.returnResult(apps, picker);
        // the save's loading closes when the device answers
        final android.app.Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !saving.isShowing();
            }
        });
        DeviceRoute.settingsAfter(device, before);
        QLoveSettingEntity kept = DeviceRoute.storedSettings(device);
        assertEquals(1, kept.getFavoriteApps().size());
        assertEquals("0", kept.getFavoriteApps().get(0).getKey());
        assertEquals(app.packageName, kept.getFavoriteApps().get(0).getPackageName());
        assertEquals(brightness, kept.getBrightness());
    }
}
