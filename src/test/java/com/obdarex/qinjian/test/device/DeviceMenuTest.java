package com.obdarex.qinjian.test.device;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        final QLoveOneSetMenuActivity menu = DeviceRoute.menu("QL-0201");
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
