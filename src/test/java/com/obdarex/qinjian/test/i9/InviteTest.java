package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InvitePhoneNumberActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Inviting one person into a group by phone number. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    @Test
    public void personInvitedByPhoneNumberHasTheInvitation() throws Exception {
        long friend = Backend.logIn(server, "13800009611").userId;
        SessionManager.getInstance().logout();
        Backend.logIn(server, "13800009612");
        long gid = Backend.createGroup("电话群");

        final InvitePhoneNumberActivity screen = Robolectric.buildActivity(InvitePhoneNumberActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        EditText number = (EditText) screen.findViewById(R.id.sendsms_sms_edittext);
        for (char c : "13800009611".toCharArray()) {
            number.append(String.valueOf(c));
        }
        assertEquals("138 0000 9611", number.getText().toString());
        screen.findViewById(R.id.sendsms_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Groups.awaitInvitation(server, "13800009611", friend, gid);
    }
}
