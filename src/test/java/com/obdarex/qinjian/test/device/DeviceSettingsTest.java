/*
 * Drives each screen reached from a bound device's settings page the way a user would: a test taps
 * a row, takes the screen that opens through DeviceRoute, acts on it, and then reads back what was
 * stored for the device. Before every test the settings page and the device's uid are set up
 * fresh, and all of that test's steps share them. Where a stored change is checked, the current
 * settings are read from ContactController before the tap and handed to DeviceRoute.settingsAfter,
 * and the stored settings are read only after that. Asynchronous outcomes are waited for through
 * Backend.await with a condition, never with a fixed delay.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveCallPhoneActivity;
import com.obdarex.qinjian.activity.QLoveInfoTemporaryPasswordActivity;
import com.obdarex.qinjian.activity.QLoveMobileNetActivity;
import com.obdarex.qinjian.activity.QLoveSettingActivity;
import com.obdarex.qinjian.activity.QLoveToolsLocationActivity;
import com.obdarex.qinjian.activity.QLoveClearCacheActivity;
import com.obdarex.qinjian.activity.UserAreaSelectActivity;
import com.obdarex.qinjian.activity.entity.SortableName;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A bound device's settings screens, from the device page's "more" menu, against the stand-in,
 * whose device is online and has a SIM card in: each change is kept by the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * The rule is built with the number these tests run under; its server field is also read
     * directly, to check what the server logged.
     */
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800002101");
    /**
     * Opened anew by openSettings before every test, so each test starts from the settings page
     * rather than from a screen another test left open.
     */
    private QLoveSettingActivity settings;
    private long device;

    @Before
    public void openSettings() throws Exception {
        settings = DeviceRoute.settings("QL-2101");
        // The uid comes from the JyQLoveDeviceInfo the settings screen was started with, under the
        // "key_content" extra; every later settings lookup in these tests goes by this uid.
        device = ((JyQLoveDeviceInfo) settings.getIntent().getParcelableExtra("key_content")).getUid();
    }

    /** The device reports its SIM card, so its mobile data is switched off on the screen. */
    @Test
    public void mobileDataIsSwitchedOff() throws Exception {
        settings.findViewById(R.id.qlove_datanet_mobilenetwork).performClick();
        final QLoveMobileNetActivity mobile = DeviceRoute.next(settings, QLoveMobileNetActivity.class);
        // Nothing is read or tapped until the media switch is enabled, so the snapshot below is
        // taken only after that.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mobile.findViewById(R.id.qlove_mobilenet_media).isEnabled();
            }
        });
        // Read just before the tap and passed to settingsAfter, so it holds the state from before
        // the change.
        QLoveSettingEntity before = ContactController.getSetting(device);
        mobile.findViewById(R.id.qlove_mobilenet_media).performClick();
        DeviceRoute.settingsAfter(device, before);
        // After one tap the stored cellular-data flag must be false, and not a single toast may
        // have shown, so any error message fails the test.
        assertFalse(DeviceRoute.storedSettings(device).isCellularDataEnabled());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Smart answer off, call record on: only the firewall's mode changes, the firewall stays on. */
    @Test
    public void callRecordModeIsKept() throws Exception {
        settings.findViewById(R.id.qlove_datanet_firewall).performClick();
        QLoveCallPhoneActivity firewall = DeviceRoute.next(settings, QLoveCallPhoneActivity.class);
        // the screen shows the device's firewall once its settings come
        DeviceRoute.storedSettings(device);
        // As in the mobile-data test, the snapshot comes after the wait and before the tap.
        QLoveSettingEntity before = ContactController.getSetting(device);
        firewall.findViewById(R.id.qlove_call_record).performClick();
        DeviceRoute.settingsAfter(device, before);
        QLoveSettingEntity kept = DeviceRoute.storedSettings(device);
        // After the call-record tap the stored mode must be 2, while the firewall flag stays true.
        assertEquals(2, kept.getTelFirewallMode());
        assertTrue(kept.isTelFirewallEnabled());
    }

    /** The first place is picked from the area list and kept as the device's place "0". */
    @Test
    public void placePickedFromTheAreaListIsKept() throws Exception {
        settings.findViewById(R.id.qlove_tools_menu_location).performClick();
        QLoveToolsLocationActivity location = DeviceRoute.next(settings, QLoveToolsLocationActivity.class);
        // The first auto-location row opens the area picker for a result, so the picked place
        // comes back to this location screen.
        location.findViewById(R.id.qlove_tools_auto_location1).performClick();
        UserAreaSelectActivity areas = DeviceRoute.nextForResult(location, UserAreaSelectActivity.class);
        ListView list = (ListView) areas.findViewById(R.id.country_lvcountry);
        // the first is China, whose provinces come next; the second is a country of its own
        String country = ((SortableName) list.getAdapter().getItem(1)).getName();
        // performItemClick gets the row view built for position 1, with position 1 and id 1, so it
        // is the same row whose name was read above.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Taken after the pick and before returnResult hands the picker's result back to the
        // location screen.
        QLoveSettingEntity before = ContactController.getSetting(device);
        DeviceRoute.returnResult(location, areas);
        DeviceRoute.settingsAfter(device, before);

        QLoveSettingEntity kept = DeviceRoute.storedSettings(device);
        // Exactly one place must be stored, keyed "0" and named as the picked country, and the
        // tapped row must show that same name as its right-hand text.
        assertEquals(1, kept.getLocations().size());
        assertEquals("0", kept.getLocations().get(0).getKey());
        assertEquals(country, kept.getLocations().get(0).getName());
        assertEquals(country, ((LeftTextRightTextImageLayout) location.findViewById(R.id.qlove_tools_auto_location1)).getRightText().getText().toString());
    }

    /** Clearing confirmed: the device clears its cache and the screen says so. */
    @Test
    public void deviceCacheIsCleared() throws Exception {
        settings.findViewById(R.id.qlove_onesetmenu_clean_device).performClick();
        final QLoveClearCacheActivity clear = DeviceRoute.next(settings, QLoveClearCacheActivity.class);
        clear.findViewById(R.id.clear_tv).performClick();
        // Tapping clear shows a confirmation dialog; its confirm button, found on the latest
        // dialog Robolectric recorded, starts the clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Two waits in order: first the server logs that this device cleared its cache, then the
        // latest toast must equal the success text from the screen's resources.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.log().contains("device QL-2101 cleared its cache");
            }
        });
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clear.getString(R.string.qlove_onesetmenu_clean_device_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A settings screen closed with its back button is no longer among the device's listeners. */
    @Test
    public void closedSettingsScreenIsLetGo() throws Exception {
        // A second settings activity, built from the same intent as the one in openSettings and
        // taken through create, start and resume by setup(), so this test drives its whole
        // lifecycle.
        ActivityController<QLoveSettingActivity> closed = Robolectric.buildActivity(QLoveSettingActivity.class, settings.getIntent()).setup();
        // The private listeners list is read by reflection from the manager instance for this
        // device's uid; the same list object is checked again after destroy, so removals made on
        // it show up.
        Field held = DeviceConnectionManager.class.getDeclaredField("listeners");
        held.setAccessible(true);
        List<?> listeners = (List<?>) held.get(DeviceConnectionManager.getInstance(device));
        // The screen must have registered itself as a listener while it was being set up.
        assertTrue(listeners.contains(closed.get()));
        closed.get().findViewById(R.id.back).performClick();
        // Robolectric does not run the lifecycle on its own after the back tap, so pause, stop and
        // destroy are driven here, in that order.
        closed.pause().stop().destroy();
        assertFalse(listeners.contains(closed.get()));
    }

    /** A temporary password is made for the device. */
    @Test
    public void temporaryPasswordIsMade() throws Exception {
        settings.findViewById(R.id.qlove_onesetmenu_temporary_password).performClick();
        QLoveInfoTemporaryPasswordActivity password = DeviceRoute.next(settings, QLoveInfoTemporaryPasswordActivity.class);
        password.findViewById(R.id.qlove_info_temporary_password_send).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the prefix is matched, since the password that follows it is not known to
                // the test.
                for (String line : backend.server.log()) {
                    if (line.startsWith("temporary password of device QL-2101: ")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The last toast must not be the device-offline message.
        assertNotEquals("设备不在线", ShadowToast.getTextOfLatestToast());
    }
}
