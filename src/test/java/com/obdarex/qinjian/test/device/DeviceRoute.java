package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.activity.QLoveSettingActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.test.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The ways to a device's screens as a user takes them: the main screen's device tab (the page and
 * its "more" menu), and the Me tab's "my devices" (a device's menu); each next screen is built from
 * the Intent the previous one fired.
 */
public final class DeviceRoute {

    private DeviceRoute() {
    }

    /** The main screen, with the device tab open on the logged-in user's first device. */
    public static QinJianMainActivity devicePage() throws Exception {
        return devicePage(Robolectric.buildActivity(QinJianMainActivity.class).setup().<QinJianMainActivity>get());
    }

    /** The same on a main screen already open. */
    public static QinJianMainActivity devicePage(final QinJianMainActivity main) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.main_tab_device).getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.main_tab_device).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = (TextView) main.findViewById(R.id.device_title);
                return title != null && title.getText().length() > 0;
            }
        });
        return main;
    }

    /** The device page's "more" menu. */
    public static View more(QinJianMainActivity main) {
        main.findViewById(R.id.gengduo_panel).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Binds the device to the logged-in user and opens its settings from the device page's menu. */
    public static QLoveSettingActivity settings(String deviceId) throws Exception {
        Backend.bindDevice(deviceId);
        QinJianMainActivity main = devicePage();
        more(main).findViewById(R.id.else_setting_layout).performClick();
        return next(main, QLoveSettingActivity.class);
    }

    /** Binds the device to the logged-in user and opens its menu from the Me tab's "my devices". */
    public static QLoveOneSetMenuActivity menu(String deviceId) throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice(deviceId);
        final QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        ListView list = myDevices(main);
        assertEquals(device.getUid(), ((JyQLoveDeviceInfo) list.getAdapter().getItem(0)).getUid());
        list.getAdapter().getView(0, null, list).findViewById(R.id.qlove_manager_settings).performClick();
        return next(main, QLoveOneSetMenuActivity.class);
    }

    /** The Me tab's "my devices", once it lists the bound device and the service entry. */
    public static ListView myDevices(QinJianMainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.me_tabbar_qlove_layout).performClick();
        final ListView list = (ListView) main.findViewById(R.id.fragment_qlove_manager);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return list;
    }

    /** The screen that this one started last, built and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that this one started for a result, built and resumed. */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return next(from, type);
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    public static void returnResult(Activity from, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The picker's answer to the screen that opened it last: one photo, a picture of the app's. */
    public static void pickPhoto(Activity screen) {
        JyPhoto picked = new JyPhoto();
        picked.setLargePicture(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_avatarpath", new ArrayList<JyPhoto>(Collections.singletonList(picked))));
    }

    /** Waits until the device's settings are another answer than the given one, and gives them. */
    public static QLoveSettingEntity settingsAfter(final long device, final QLoveSettingEntity before) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getSetting(device) != before;
            }
        });
        return ContactController.getSetting(device);
    }

    /** The device's settings as the back end keeps them now. */
    public static QLoveSettingEntity storedSettings(long device) throws Exception {
        QLoveSettingEntity before = ContactController.getSetting(device);
        ContactController.getDeviceSetting(device);
        return settingsAfter(device, before);
    }
}
