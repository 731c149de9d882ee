package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AddNewQloveDeviceActivity;
import com.obdarex.qinjian.activity.NoFamilyContactActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.zxing.fragment.CaptureFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** A device's card scanned on another user's add-device screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSwitchTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /** The QR code on a device's card, scanned on the add-device screen's scan tab, binds that device. */
    @Test
    public void scannedDeviceCardBindsThatDevice() throws Exception {
        Backend.logIn(backend.server, "13800020031");
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-2031");
        Result code = scan(card(DeviceRoute.devicePage()).findViewById(R.id.qr_code_iv));
        SessionManager.getInstance().logout();

        Backend.logIn(backend.server, "13800020032");
        final AddNewQloveDeviceActivity add = Robolectric.buildActivity(AddNewQloveDeviceActivity.class).setup().get();
        add.findViewById(R.id.add_device_switch_on).performClick();
        ShadowLooper.idleMainLooper();
        ((CaptureFragment) add.getSupportFragmentManager().findFragmentById(R.id.fragment_view)).handleDecode(code, null, 1f);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        QinJianMainActivity page = DeviceRoute.devicePage();
        assertEquals(device.getName() + "[在线]", ((TextView) page.findViewById(R.id.device_title)).getText().toString());
        // its card shows the code scanned: that device, not one registered under another number
        assertEquals(code.getText(), scan(card(page).findViewById(R.id.qr_code_iv)).getText());
    }

    /** The device page's "more" menu, then its card. */
    private static View card(QinJianMainActivity main) {
        DeviceRoute.more(main).findViewById(R.id.device_info_admin_layout).performClick();
        return DeviceRoute.next(main, NoFamilyContactActivity.class).getWindow().getDecorView();
    }

    /** The code the image view shows once its QR image (not the placeholder before it) is in. */
    private static Result scan(final View view) throws Exception {
        final Result[] code = new Result[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    code[0] = Backend.scan(view);
                } catch (NotFoundException | ClassCastException e) {
                    return false;
                }
                return true;
            }
        });
        return code[0];
    }
}
