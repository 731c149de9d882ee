package com.obdarex.qinjian.test.i3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.test.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Logging in with an SMS code against the back-end stand-in: the answers come back parsed into
 * the results the screens wait for, the session survives a restart and logout clears it; once
 * logged in, a request through the processor comes back as the event its listeners wait for.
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
        assertEquals(Boolean.TRUE, results.poll());
        SessionManager.getInstance().join(MOBILE, "000000", false, results);
        assertEquals(Boolean.FALSE, results.poll());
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

        restart();
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(session.userId, SessionManager.getInstance().getUid());
        assertEquals(session.token, SessionManager.getInstance().getToken());
        assertEquals(MOBILE, SessionManager.getInstance().getSession().mobile);

        SessionManager.getInstance().logout();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        restart();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(0L, SessionManager.getInstance().getUid());
    }

    @Test
    public void createdGroupComesBackAsTheEventItsListenersWaitFor() throws Exception {
        SessionManager.Session session = logIn();
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().addListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(
                GroupCommands.buildGroupCreate("周末爬山", "/i/hill.png", 1, 0, "每周六早上", -1, 1));

        NamedValueResponse created = (NamedValueResponse) events.poll(10, TimeUnit.SECONDS);
        assertEquals(0, created.getResultCode());
        assertTrue(created.getValue() > 0);
        assertEquals("周末爬山", created.getName());
        assertEquals("周末爬山", DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), session.userId)
                .getGroupDao().getMainGroup(created.getValue()).getName());
    }
}
