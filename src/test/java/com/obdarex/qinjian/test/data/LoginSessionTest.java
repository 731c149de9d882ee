/*
 * Drives SessionManager through an SMS-code request, a join with a wrong code and a join with the
 * code the server recorded. It then checks that the session is read back after the singleton is
 * cleared, and that it is gone after logout. Backend.LoginResults collects each callback's result,
 * and poll hands them out in order. restart clears SessionManager's static instance field by
 * reflection, so the next getInstance cannot return the old object. It also runs before each test.
 */
package com.obdarex.qinjian.test.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.test.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Logging in with an SMS code against the back-end stand-in: the answers come back parsed into
 * the results the screens wait for, the session survives a restart and logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class LoginSessionTest {
    private static final String MOBILE = "13800001234";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Before
    public void newProcess() throws Exception {
        restart();
    }

    /** A new process: the session is read again from what was stored. */
    private static void restart() throws Exception {
        Field f = SessionManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private SessionManager.Session logIn() throws Exception {
        Backend.LoginResults results = new Backend.LoginResults();
        SessionManager.getInstance().requestSmsCode("+86", MOBILE, false, false, results);
        // requestSmsCode reports Boolean.TRUE when the code was sent.
        assertEquals(Boolean.TRUE, results.poll());
        SessionManager.getInstance().join(MOBILE, "000000", false, results);
        // A fixed code of six zeros must be rejected, which the join reports as Boolean.FALSE.
        assertEquals(Boolean.FALSE, results.poll());
        // Only the code the server produced for this number is accepted. The result is then a join
        // entity marked as a new user.
        SessionManager.getInstance().join(MOBILE, backend.server.smsCode(MOBILE), false, results);
        ServerHttpResponseJoinEntity joined = (ServerHttpResponseJoinEntity) results.poll();
        assertTrue(joined.isNew());
        return Backend.setSession(MOBILE, joined);
    }

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() throws Exception {
        assertFalse(SessionManager.getInstance().isLoggedIn());
        SessionManager.Session session = logIn();
        assertTrue(session.userId > 0);

        // After the reset, only stored state can supply the uid, token and mobile, and each must
        // match the session that Backend.setSession returned.
        restart();
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(session.userId, SessionManager.getInstance().getUid());
        assertEquals(session.token, SessionManager.getInstance().getToken());
        assertEquals(MOBILE, SessionManager.getInstance().getSession().mobile);

        SessionManager.getInstance().logout();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Logout must also clear what was stored: after another reset, the manager still reports
        // logged out and uid 0.
        restart();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(0L, SessionManager.getInstance().getUid());
    }
}
