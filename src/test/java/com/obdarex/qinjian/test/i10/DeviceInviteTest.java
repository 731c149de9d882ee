package com.obdarex.qinjian.test.i10;

import android.content.Intent;
import android.widget.EditText;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The invite screen of a group: a typed number is invited into the group by the back end, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInviteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
        Backend.logIn(server, "13800005566");
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    @Test
    public void typedNumberIsInvitedIntoTheGroup() throws Exception {
        final long gid = Backend.createGroup("家人");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveGroupInviteActivity.class)
                .putExtra("key_gid", gid).putExtra("key_type", 1);
        final QLoveGroupInviteActivity invite = Robolectric.buildActivity(QLoveGroupInviteActivity.class, open).setup().get();
        ((EditText) invite.findViewById(R.id.qlove_invite_edittext)).setText("139 0000 2233");
        invite.findViewById(R.id.qlove_invite_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invite.isFinishing() && server.log().contains("invitation SMS to 13900002233 for group " + gid);
            }
        });
    }
}
