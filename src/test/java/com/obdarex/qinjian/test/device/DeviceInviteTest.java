/*
 * Covers inviting into a group and adding a device by ID, all under one login set on the rule.
 * QLoveGroupInviteActivity serves both uses: with "key_gid" and a type of 1 it invites a phone
 * number into a group, and with a device in "key_content" it adds another device by its user code.
 * Completion is read from isFinishing and the server's log, or, for an unknown ID, from the toast
 * and a hidden dialog. The groups test sends the invite request straight through HttpRequestHelper
 * and blocks on a queue for its result before opening the device's groups screen.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveAddDeviceContactActivity;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;
import com.obdarex.qinjian.activity.QLoveOneQuitGroupActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Inviting into a group: a number typed on a group's invite screen is invited by the back end and
 * the screen closes; a device its owner invited lists the group on the device's groups screen; a
 * device added by its ID becomes a device's contact.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInviteTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800005566");

    @Test
    public void typedNumberIsInvitedIntoTheGroup() throws Exception {
        // The returned gid goes both into the intent and into the server log line awaited below.
        final long gid = Backend.createGroup("家人");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveGroupInviteActivity.class)
                .putExtra("key_gid", gid).putExtra("key_type", 1);
        final QLoveGroupInviteActivity invite = Robolectric.buildActivity(QLoveGroupInviteActivity.class, open).setup().get();
        ((EditText) invite.findViewById(R.id.qlove_invite_edittext)).setText("139 0000 2233");
        invite.findViewById(R.id.qlove_invite_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both are needed: finishing alone does not show that the invitation reached the
                // server for this gid.
                return invite.isFinishing() && backend.server.log().contains("invitation SMS to 13900002233 for group " + gid);
            }
        });
    }

    /** A device its owner invited into a group lists that group on the device's groups screen. */
    @Test
    public void deviceInvitedIntoAGroupListsIt() throws Exception {
        final long gid = Backend.createGroup("同学");
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0301");
        // the owner invites the device by its uid (the group invite request), which puts it in the group
        final BlockingQueue<Integer> invited = new ArrayBlockingQueue<>(2);
        // The request code is the ordinal of the group-invite entry in HttpRequestCode.
        ServerHttpRequestBaseEntity invite = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUSERID.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("uid", device.getUid());
        invite.setRequestParams(params);
        HttpRequestHelper.sendRequest(null, invite, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                invited.add(response.getResultCode());
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                // An error code of 0 becomes -1, so an error can never pass for the success code 0
                // expected below.
                invited.add(errorCode == 0 ? -1 : errorCode);
            }
        });
        // poll returns null after 5 seconds with no answer, failing the assertion; Integer.valueOf
        // keeps the comparison between two Integer objects.
        assertEquals(Integer.valueOf(0), invited.poll(5, TimeUnit.SECONDS));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveOneQuitGroupActivity.class)
                .putExtra("key_content", device);
        QLoveOneQuitGroupActivity groups = Robolectric.buildActivity(QLoveOneQuitGroupActivity.class, open).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.qlove_manager_operate_toplist);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The one listed group is the one the device was invited into, by gid and by its nickname.
        assertEquals(gid, ((Contact) list.getAdapter().getItem(0)).getGroupId());
        assertEquals("同学", ((Contact) list.getAdapter().getItem(0)).getNickname());
    }

    /** A device's add-by-ID screen (from its add-contact screen) makes the device with that ID its contact. */
    @Test
    public void deviceAddedByItsIdBecomesAContact() throws Exception {
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0401");
        // A second device of the same owner; its user code is what is typed into the add-by-ID
        // screen.
        JyQLoveDeviceInfo other = Backend.bindDevice("QL-0402");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), QLoveAddDeviceContactActivity.class)
                .putExtra("key_content", device);
        QLoveAddDeviceContactActivity choose = Robolectric.buildActivity(QLoveAddDeviceContactActivity.class, add).setup().get();
        choose.findViewById(R.id.qlove_add_devicecontact_deviceId).performClick();
        // Robolectric records the intent the screen started without launching it, so the add-by-ID
        // screen is built from that intent by hand.
        Intent open = shadowOf(choose).getNextStartedActivity();
        final QLoveGroupInviteActivity byId = Robolectric.buildActivity(QLoveGroupInviteActivity.class, open).setup().get();
        // Waits for the screen's contact load for this device before typing, as in the contacts
        // tests.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getLastContactsDevice() == device.getUid();
            }
        });
        ((EditText) byId.findViewById(R.id.qlove_invite_edittext)).setText(other.getUserCode());
        byId.findViewById(R.id.qlove_invite_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return byId.isFinishing();
            }
        });
        // The device's first stored contact must point at the other device's uid.
        assertEquals(other.getUid(), ContactController.getContacts(device.getUid()).get(0).getTarUid());
    }

    /** An ID that no device has: the back end's message is shown and the loading is hidden. */
    @Test
    public void unknownDeviceIdShowsTheMessageAndHidesTheLoading() throws Exception {
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0403");
        // Built from a hand-made intent with a type of 2 instead of the one the add-contact screen
        // starts.
        QLoveGroupInviteActivity byId = Robolectric.buildActivity(QLoveGroupInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QLoveGroupInviteActivity.class)
                        .putExtra("key_content", device).putExtra("key_type", 2)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactController.getLastContactsDevice() == device.getUid();
            }
        });
        ((EditText) byId.findViewById(R.id.qlove_invite_edittext)).setText("99999999");
        byId.findViewById(R.id.qlove_invite_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设备不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The loading dialog shown for the lookup is hidden after the error, and the screen stays
        // open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(byId.isFinishing());
    }
}
