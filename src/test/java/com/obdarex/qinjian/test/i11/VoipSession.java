package com.obdarex.qinjian.test.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.voip.VoipManager;
import com.obdarex.stubserver.StubServer;
import com.obdarex.voip.sdk.logic.sip.service.SipService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** The back-end stand-in, a logged-in user and the VoIP login, for the call tests. */
class VoipSession {
    final StubServer server;

    VoipSession(String mobile) throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
        Backend.logIn(server, mobile);
        // as the main screen does at its start; the system then runs the service it started
        VoipManager.getInstance().reconnect();
        Intent engine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SipService.class.getName(), engine.getComponent().getClassName());
        Robolectric.buildService(SipService.class, engine).create().startCommand(0, 1);
        idle();
    }

    void close() throws Exception {
        VoipManager.getInstance().release();
        idle();
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
