package com.obdarex.qinjian.test.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.voip.VoipManager;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.stubserver.StubServer;
import com.obdarex.voip.sdk.logic.sip.service.SipService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The back-end stand-in, a logged-in user and the VoIP login, for the call tests. */
class VoipSession {
    final StubServer server;

    VoipSession(String mobile) throws Exception {
        server = Backend.start();
        ServerConfigManager.getInstance().invalidate();
        for (int i = 0; i < 100 && !ServerConfigManager.getInstance().getApiUrl().startsWith("http://127.0.0.1"); i++) {
            Thread.sleep(50);
        }
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSendSmsResult(Boolean ok, ServerHttpResponseSendSmsEntity response) {
                results.add(ok);
            }

            @Override
            public void onBaseResult(Boolean ok, ServerHttpResponseBaseEntity response) {
                results.add(ok ? response : Boolean.FALSE);
            }
        };
        SessionManager.getInstance().requestSmsCode("+86", mobile, false, false, callback);
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        SessionManager.getInstance().join(mobile, server.smsCode(mobile), false, callback);
        ServerHttpResponseJoinEntity joined = (ServerHttpResponseJoinEntity) results.poll(5, TimeUnit.SECONDS);
        SessionManager.Session session = new SessionManager.Session();
        session.userId = joined.getUserId();
        session.token = joined.getToken();
        session.deviceId = joined.getDeviceId();
        session.mobile = mobile;
        SessionManager.getInstance().setSession(session);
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
