/*
 * Exercises a bound device's settings screens: each test opens settings for one device code
 * through DeviceRoute.settings, moves to a sub-screen with DeviceRoute.next, sends a control and
 * polls with Backend.await until the screen shows the device's reply. The device's state persists
 * on the server across screens, so the date test reopens the time screen and finds the changed
 * clock. The loading test opens the first Wi-Fi screen directly instead of going through settings.
 * The offline test binds the device and marks it offline on the server before any screen opens,
 * then expects failure toasts instead of replies.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveBlueToothActivity;
import com.obdarex.qinjian.activity.QLoveInfoTemporaryPasswordActivity;
import com.obdarex.qinjian.activity.QLoveSettingActivity;
import com.obdarex.qinjian.activity.QLoveToolsTimeActivity;
import com.obdarex.qinjian.activity.QLoveWiFiActivity;
import com.obdarex.qinjian.activity.QLoveWiFiActivityTwo;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Controls sent from the device's settings screens reach the stand-in's device, which carries
 * them out and answers: its clock, Wi-Fi and Bluetooth; an offline device answers none.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlsTest {
    private static final String DEVICE = "QL-2140";
    /**
     * Here the rule is built with a phone number, and no test calls Backend.logIn itself, unlike
     * DeviceContactsTest.
     */
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800002140");

    /** With automatic time off, a date picked a year back is set on the device's clock. */
    @Test
    public void dateIsSetOnTheDevice() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings(DEVICE);
        // The device uid comes from the settings screen's own "key_content" extra and is used to
        // read the controller's settings before and after the change.
        final long device = ((JyQLoveDeviceInfo) settings.getIntent().getParcelableExtra("key_content")).getUid();
        settings.findViewById(R.id.qlove_tools_menu_time).performClick();
        final QLoveToolsTimeActivity time = DeviceRoute.next(settings, QLoveToolsTimeActivity.class);
        final TextView date = (TextView) time.findViewById(R.id.qlove_tools_set_date).findViewById(R.id.lefttwotext_rightcheck_left2_text);
        // Read from the test machine's calendar: for year Y the date field must start with Y
        // followed by a hyphen.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        // Waits for the device's current date to reach the field before anything is changed, so
        // the later await on the year before truly sees a change.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return date.getText().toString().startsWith(year + "-");
            }
        });
        // Snapshot taken before the toggle and handed to settingsAfter with the uid; the check is
        // that automatic time ends off while the 24-hour flag is on.
        QLoveSettingEntity before = ContactController.getSetting(device);
        time.findViewById(R.id.qlove_tools_auto_time).performClick();
        QLoveSettingEntity changed = DeviceRoute.settingsAfter(device, before);
        assertFalse(changed.isAutoDatetime());
        assertTrue(changed.isHourClock24());

        time.findViewById(R.id.qlove_tools_set_date).performClick();
        // The date picker is a popup window, not a dialog, so it is found as the application's
        // latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView years = (WheelView) picker.findViewById(R.id.year);
        // Moves the year wheel back one item; the await on year minus 1 confirms the wheel's items
        // run in ascending year order.
        years.setCurrentItem(years.getCurrentItem() - 1);
        picker.findViewById(R.id.date_confirm).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return date.getText().toString().startsWith((year - 1) + "-");
            }
        });
        // the device's clock, read again by a new screen
        time.finish();
        settings.findViewById(R.id.qlove_tools_menu_time).performClick();
        final TextView reread = (TextView) DeviceRoute.next(settings, QLoveToolsTimeActivity.class)
                .findViewById(R.id.qlove_tools_set_date).findViewById(R.id.lefttwotext_rightcheck_left2_text);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reread.getText().toString().startsWith((year - 1) + "-");
            }
        });
    }

    /** The device's networks are listed; it joins one with the password typed, then forgets it. */
    @Test
    public void wifiIsJoinedAndForgotten() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings(DEVICE);
        settings.findViewById(R.id.qlove_datanet_wifi).performClick();
        QLoveWiFiActivityTwo wifi = DeviceRoute.next(settings, QLoveWiFiActivityTwo.class);
        final ListView list = (ListView) wifi.findViewById(R.id.qlove_wifi_operate_toplist);
        // two networks and the scan footer
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Row 0 is expected to be the first network, checked by its SSID before it is tapped.
        View home = list.getAdapter().getView(0, null, list);
        assertEquals("QLove-Home", ((TextView) home.findViewById(R.id.qlove_wifi_ssid)).getText().toString());
        // The tap opens a password dialog, taken as the latest dialog, whose confirm sends the
        // join.
        home.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_edittext)).setText("secret88");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Each poll builds a new row view, so the state text follows the adapter's current item.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.qlove_wifi_state)).getText()
                        .toString().equals(RuntimeEnvironment.getApplication().getString(R.string.qlove_datanet_wifi_connect_success));
            }
        });

        // A long click asks to forget the network; confirming the latest dialog sends that.
        list.getAdapter().getView(0, null, list).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.qlove_wifi_state)).getText()
                        .toString().equals(RuntimeEnvironment.getApplication().getString(R.string.qlove_unknown));
            }
        });
        // The toast is read only after the await, once the state text already shows the forget
        // took effect.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qlove_datanet_wifi_delete_success), ShadowToast.getTextOfLatestToast());
        // the device no longer keeps it
        assertFalse(((QLoveCtrlEntity.QLoveCtrlWifiEntity) list.getAdapter().getItem(0)).isSaved());
    }

    /** The Wi-Fi screen's loading, shown for the device's network list, goes when the device answers. */
    @Test
    public void wifiScreenStopsLoadingWhenTheDeviceAnswers() throws Exception {
        // Binds the device itself and builds QLoveWiFiActivity directly, the one test that skips
        // DeviceRoute.
        JyQLoveDeviceInfo device = Backend.bindDevice(DEVICE);
        Robolectric.buildActivity(QLoveWiFiActivity.class, new Intent(RuntimeEnvironment.getApplication(), QLoveWiFiActivity.class)
                .putExtra("key_content", device)).setup();
        // The latest dialog right after setup is the loading dialog; the test passes only if it is
        // hidden once the network list comes back.
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }

    /** The device's scan lists the Bluetooth devices around it; a tap pairs it with one. */
    @Test
    public void bluetoothDeviceIsPaired() throws Exception {
        QLoveSettingActivity settings = DeviceRoute.settings(DEVICE);
        settings.findViewById(R.id.qlove_datanet_bluetooth).performClick();
        QLoveBlueToothActivity bluetooth = DeviceRoute.next(settings, QLoveBlueToothActivity.class);
        final ListView list = (ListView) bluetooth.findViewById(R.id.qlove_datanet_bluetooth_list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Row 0 is expected to be the device named Headset before it is tapped to pair.
        View headset = list.getAdapter().getView(0, null, list);
        assertEquals("Headset", ((TextView) headset.findViewById(R.id.qlove_bluetooth_name)).getText().toString());
        headset.performClick();
        // the screen waits until the device reports its state after pairing
        final android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        // Asserted straight after the tap, before the device can answer, so the waiting dialog is
        // known to be shown first and then hidden.
        assertTrue(waiting.isShowing());
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !waiting.isShowing();
            }
        });
    }

    /** An offline device: its screens say so, and no control reaches it. */
    @Test
    public void offlineDeviceIsSaidToBe() throws Exception {
        Backend.bindDevice(DEVICE);
        // Marked offline after binding, so the device exists on the server but does not answer
        // controls.
        backend.server.setDeviceOnline(DEVICE, false);
        QLoveSettingActivity settings = DeviceRoute.settings(DEVICE);
        settings.findViewById(R.id.qlove_onesetmenu_temporary_password).performClick();
        DeviceRoute.next(settings, QLoveInfoTemporaryPasswordActivity.class)
                .findViewById(R.id.qlove_info_temporary_password_send).performClick();
        // Read with no await, so the offline toast appears synchronously on the send tap.
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.qlove_datanet_wifi).performClick();
        DeviceRoute.next(settings, QLoveWiFiActivityTwo.class);
        // The Wi-Fi list request fails, so the get-list failure toast is polled for instead of
        // list rows.
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.qlove_datanet_wifi_getlist_fail);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
