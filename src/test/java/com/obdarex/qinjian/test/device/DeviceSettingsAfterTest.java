/*
 * Opens a bound device's settings screen by DeviceRoute's path and checks what several settings
 * screens do to the device. Changes are detected through ContactController.getSetting: a test
 * keeps the current settings object, makes the change, and DeviceRoute.settingsAfter waits until
 * getSetting gives a different object. StoredSettings asks for the settings again the same way, so
 * the values checked are the ones the back end sends back.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveBigEventListActivity;
import com.obdarex.qinjian.activity.QLoveCallPhoneActivity;
import com.obdarex.qinjian.activity.QLoveInfoTemporaryPasswordActivity;
import com.obdarex.qinjian.activity.QLoveSettingActivity;
import com.obdarex.qinjian.activity.QLoveToolsDisplayActivity;
import com.obdarex.qinjian.activity.QLoveToolsLocationActivity;
import com.obdarex.qinjian.activity.UserAreaSelectActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A bound device's settings menu, from the device page's "more" menu, against the stand-in's device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsAfterTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800003001");

    /**
     * The device's uid, taken from the settings screen's key_content extra; it is the key the
     * settings cache is read by here.
     */
    private static long device(QLoveSettingActivity settings) {
        return ((JyQLoveDeviceInfo) settings.getIntent().getParcelableExtra("key_content")).getUid();
    }

    /** After a place is picked, the standby clock still reaches the device, not said to be offline. */
    @Test
    public void displayAfterAPlaceIsKept() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings("QL-3001");
        settings.findViewById(R.id.qlove_tools_menu_location).performClick();
        QLoveToolsLocationActivity location = DeviceRoute.next(settings, QLoveToolsLocationActivity.class);
        location.findViewById(R.id.qlove_tools_auto_location1).performClick();
        UserAreaSelectActivity areas = DeviceRoute.nextForResult(location, UserAreaSelectActivity.class);
        ListView list = (ListView) areas.findViewById(R.id.country_lvcountry);
        // Clicks the list's second row, position 1, as a user's pick of a place.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Kept before the result is handed back, so the reply it triggers can be told from the old
        // settings object.
        QLoveSettingEntity before = ContactController.getSetting(device(settings));
        DeviceRoute.returnResult(location, areas);
        // The settings after the place become the base for the display change, so the next wait
        // needs another reply after this one.
        before = DeviceRoute.settingsAfter(device(settings), before);

        settings.findViewById(R.id.qlove_tools_menu_display).performClick();
        DeviceRoute.next(settings, QLoveToolsDisplayActivity.class).findViewById(R.id.qlove_tools_open_clock).performClick();
        // Waits for the clock switch's own reply before the stored settings are read again.
        DeviceRoute.settingsAfter(device(settings), before);

        QLoveSettingEntity kept = DeviceRoute.storedSettings(device(settings));
        assertTrue(kept.isStandbyModeClockEnabled());
        // Exactly the one place picked must still be stored beside the clock setting.
        assertEquals(1, kept.getLocations().size());
        // No toast at all may have been shown during the test.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** 获取 shows the device's new temporary password and until when it holds. */
    @Test
    public void temporaryPasswordIsShown() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings("QL-3001");
        settings.findViewById(R.id.qlove_onesetmenu_temporary_password).performClick();
        final QLoveInfoTemporaryPasswordActivity password = DeviceRoute.next(settings, QLoveInfoTemporaryPasswordActivity.class);
        password.findViewById(R.id.qlove_info_temporary_password_send).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the code text is exactly six digits.
                return ((TextView) password.findViewById(R.id.qlove_info_temporary_password_text_code)).getText().toString().matches("\\d{6}");
            }
        });
        TextView time = (TextView) password.findViewById(R.id.qlove_info_temporary_password_text_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The message shows the actual text if the prefix is missing.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("有效期至"));
    }

    /** The call firewall switched off is kept off by the device, the switch shows it and the screen is no longer busy. */
    @Test
    public void firewallSwitchedOffIsKept() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings("QL-3001");
        settings.findViewById(R.id.qlove_datanet_firewall).performClick();
        QLoveCallPhoneActivity firewall = DeviceRoute.next(settings, QLoveCallPhoneActivity.class);
        // Read fresh from the back end after the firewall screen opens, so the wait below needs
        // the reply to the switch.
        QLoveSettingEntity before = DeviceRoute.storedSettings(device(settings));
        firewall.findViewById(R.id.qlove_callfirewall_check).performClick();
        DeviceRoute.settingsAfter(device(settings), before);
        // The screen's latest dialog must close, showing it is no longer busy.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertFalse(DeviceRoute.storedSettings(device(settings)).isTelFirewallEnabled());
        // The switch on the screen must agree with what the back end stored.
        assertFalse(((LeftTextRightCheckLayout) firewall.findViewById(R.id.qlove_callfirewall_check)).getCheckBox().isChecked());
    }

    /** 大事件 opens the device's big-event list. */
    @Test
    public void bigEventRowOpensTheList() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings("QL-3001");
        settings.findViewById(R.id.qlove_onesetmenu_big_event).performClick();
        QLoveBigEventListActivity events = DeviceRoute.next(settings, QLoveBigEventListActivity.class);
        // The list screen must still be open after being built and resumed.
        assertFalse(events.isFinishing());
    }
}
