package com.obdarex.qinjian.test.i10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * My devices on the main screen's Me tab, and the device menu opened from a device's row: its
 * system tab unbinds the device, the menu closes and the back end no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800006677");

    @Test
    public void deviceFromMyDevicesIsUnboundInItsMenu() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0201");
        final QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.me_tabbar_qlove_layout).performClick();
        // the device, then the customer-service entry
        final ListView list = (ListView) main.findViewById(R.id.fragment_qlove_manager);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the list's wait is over once the list came
                return list.getAdapter() != null && list.getAdapter().getCount() == 2
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(device.getUid(), ((JyQLoveDeviceInfo) list.getAdapter().getItem(0)).getUid());
        list.getAdapter().getView(0, null, list).findViewById(R.id.qlove_manager_settings).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QLoveOneSetMenuActivity.class.getName(), open.getComponent().getClassName());

        final QLoveOneSetMenuActivity menu = Robolectric.buildActivity(QLoveOneSetMenuActivity.class, open).setup().get();
        menu.findViewById(R.id.system).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.findViewById(R.id.qlove_onesetmenu_unbind_device) != null;
            }
        });
        menu.findViewById(R.id.qlove_onesetmenu_unbind_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.isFinishing();
            }
        });
        ContactController.requestDevices();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getDevices().isEmpty();
            }
        });
    }
}
