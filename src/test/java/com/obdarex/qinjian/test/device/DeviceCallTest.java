/*
 * Uses a VoipSession rule that provides the main screen and a bound device. Both tests go through
 * callFromMyDevices, which opens the Me tab's device list, taps the first row's call button and
 * picks an item from the dialog. The intent the app then starts must target VoipActivity with the
 * device's uid. One test checks the call type and the other the name shown on the call screen.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.test.voip.VoipSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Calls to a device from the Me tab's "my devices": the row's call menu, and the call screen naming the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallTest {
    @Rule
    public final VoipSession session = new VoipSession("13800003001", "QL-3001");

    /** The row's call button offers video and voice; the item chosen calls the row's device. */
    private Intent callFromMyDevices(int item) throws Exception {
        ListView list = DeviceRoute.myDevices(session.main);
        list.getAdapter().getView(0, null, list).findViewById(R.id.qlove_manager_voip).performClick();
        // The latest dialog is the call menu just opened; title1 and title2 are the two items
        // chosen in the tests.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoipActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(session.device.getUid(), call.getLongExtra("key_uid", 0));
        return call;
    }

    @Test
    public void voiceCallFromMyDevicesCallsTheDevice() throws Exception {
        // The item under title2 gives call type 2 on the intent; 0 would mean the extra is
        // missing.
        assertEquals(2, callFromMyDevices(R.id.dialog_alertdialog_title2).getIntExtra("key_voip_type", 0));
    }

    @Test
    public void callScreenNamesTheDeviceCalled() throws Exception {
        Intent call = callFromMyDevices(R.id.dialog_alertdialog_title1);
        VoipActivity screen = Robolectric.buildActivity(VoipActivity.class, call).setup().get();
        // VoipSession.idle runs before the name is read, because the screen may fill in the
        // waiting view only after setup.
        VoipSession.idle();
        assertEquals(session.device.getName(), ((TextView) screen.findViewById(R.id.voip_video_wait_user_name)).getText().toString());
    }
}
