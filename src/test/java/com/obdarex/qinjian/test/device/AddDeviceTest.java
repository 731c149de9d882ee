/*
 * Three device flows, run against the server of a rule built with number 13800007711. The first
 * binds a device by a typed number. The second picks a group and returns it for a device. The
 * third applies for a device to join a group from the invite confirm screen. Screens are built
 * with Robolectric and driven by clicks. Results are read from the server log, from the activity
 * result, or from a list adapter once it reaches one row. Backend.await is used wherever the
 * answer arrives asynchronously.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.GroupRequest;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AddNewQloveDeviceActivity;
import com.obdarex.qinjian.activity.QLoveInviteInfoConfirmActivity;
import com.obdarex.qinjian.activity.QLoveOneQuitGroupActivity;
import com.obdarex.qinjian.activity.QLoveSelectGroupActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Adding a device: by a typed number on the add-device screen; choosing one of the user's groups
 * for a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800007711");

    @Test
    public void typedNumberBindsTheDevice() throws Exception {
        final AddNewQloveDeviceActivity add = Robolectric.buildActivity(AddNewQloveDeviceActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_by_num_edit)).setText("1234567890");
        add.findViewById(R.id.add_new_device_tv).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing is not enough on its own: the server log must also name the
                // typed number. A screen that closes without registering the device fails here.
                return add.isFinishing() && backend.server.log().toString().contains("device 1234567890 registered");
            }
        });
    }

    @Test
    public void chosenGroupGoesBackForTheDevice() throws Exception {
        // This is the user's only group, so the picker's list is expected to hold exactly one row,
        // and that row's id is the one expected back.
        final long gid = Backend.createGroup("亲戚");
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0778");
        // An empty contact list is passed under key_content_1 together with the device.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveSelectGroupActivity.class)
                .putExtra("key_content", device).putParcelableArrayListExtra("key_content_1", new ArrayList<JyQLoveContact>());
        final QLoveSelectGroupActivity select = Robolectric.buildActivity(QLoveSelectGroupActivity.class, open).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.invitegroup_list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The row view is built through the adapter and its layout clicked directly. The
        // assertions follow without waiting, so the screen must set its result and finish inside
        // the click handler.
        list.getAdapter().getView(0, null, list).findViewById(R.id.listitem_invitegroup_layout).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen group's id comes back under key_gid; 0 is returned only if the extra is
        // absent.
        assertEquals(gid, shadowOf(select).getResultIntent().getLongExtra("key_gid", 0));
    }

    /** The owner applies for a device on the invite confirm screen: the device joins the group. */
    @Test
    public void deviceAppliedForJoinsTheGroup() throws Exception {
        long gid = Backend.createGroup("邻居");
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0779");
        // A plain Activity serves only as the caller for start, so that the intent it launches can
        // be read from its shadow and used to build the confirm screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QLoveInviteInfoConfirmActivity.start(caller, gid, 0L, device.getUid(), "QL-0779", "/i/dev.png", "小宝", "", false);
        Intent open = shadowOf(caller).getNextStartedActivity();
        QLoveInviteInfoConfirmActivity confirm = Robolectric.buildActivity(QLoveInviteInfoConfirmActivity.class, open).setup().get();
        final BlockingQueue<CallEvent> applied = new ArrayBlockingQueue<>(4);
        // The processor holds its listeners weakly: this one is kept until the answer is in.
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity response) {
                // Other answers delivered under the same event are ignored; only CallEvent
                // responses are queued.
                if (response instanceof CallEvent) {
                    applied.add((CallEvent) response);
                }
            }
        };
        SessionManager.getInstance().getProcessor().registerListener(GroupRequest.EVENT_APPLY, listener);
        confirm.findViewById(R.id.userinfoconfirm_confirm).performClick();
        // poll returns null after five seconds without an answer. getResultCode then throws, and
        // the test fails rather than hangs.
        assertEquals(0, applied.poll(5, TimeUnit.SECONDS).getResultCode());
        SessionManager.getInstance().getProcessor().unregisterListener(GroupRequest.EVENT_APPLY, listener);
        // The group list for the same device must show the one group it has joined once the
        // server's answer has been fetched.
        Intent groups = new Intent(RuntimeEnvironment.getApplication(), QLoveOneQuitGroupActivity.class)
                .putExtra("key_content", device);
        final ListView list = (ListView) Robolectric.buildActivity(QLoveOneQuitGroupActivity.class, groups).setup().get()
                .findViewById(R.id.qlove_manager_operate_toplist);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
    }
}
