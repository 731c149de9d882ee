package com.obdarex.qinjian.test.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.qinjian.activity.SendSmsActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A session that the back end no longer knows is answered with the code the app reads as a lost
 * login (ErrorHelper's 20020): the next request sends the user to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private static final String MOBILE = "13800003303";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void requestWithAnEndedSessionOpensTheReloginScreen() throws Exception {
        Backend.logIn(backend.server, MOBILE);
        // the socket is off (as without a network), so only the HTTP answer can tell
        SocketClientManager.getInstance(RuntimeEnvironment.getApplication()).disconnectSocket();
        backend.server.endSessions(MOBILE);

        GroupCommands.requestHeartbeat();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendSmsActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(2, relogin.getIntExtra("key_type", 0));
    }
}
