package com.obdarex.qinjian.test.i6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test support of issue 6: the stand-in as the app's back end, and waiting for its answers. */
final class Screens {
    private Screens() {
    }

    /** Starts the stand-in and waits until the app's server addresses point at it. */
    static StubServer startBackend() throws Exception {
        StubServer server = Backend.start();
        awaitConfig();
        return server;
    }

    /** Has the app ask the stand-in for its addresses (and upgrade offer) again, and waits. */
    static void awaitConfig() throws Exception {
        ServerConfigManager.getInstance().invalidate();
        for (int i = 0; i < 100 && !ServerConfigManager.getInstance().getApiUrl().startsWith("http://127.0.0.1"); i++) {
            Thread.sleep(50);
        }
    }

    /** Logs in with the SMS code the stand-in sends, as the code screen does with the answer. */
    static void logIn(StubServer server, String mobile) throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(2);
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSendSmsResult(Boolean ok, ServerHttpResponseSendSmsEntity response) {
                results.add(ok);
            }

            @Override
            public void onBaseResult(Boolean ok, ServerHttpResponseBaseEntity response) {
                results.add(response);
            }
        };
        SessionManager.getInstance().requestSmsCode("+86", mobile, false, false, callback);
        results.poll(5, TimeUnit.SECONDS);
        SessionManager.getInstance().join(mobile, server.smsCode(mobile), false, callback);
        ServerHttpResponseJoinEntity joined = (ServerHttpResponseJoinEntity) results.poll(5, TimeUnit.SECONDS);
        SessionManager.Session session = new SessionManager.Session();
        session.userId = joined.getUserId();
        session.token = joined.getToken();
        session.deviceId = joined.getDeviceId();
        session.mobile = mobile;
        SessionManager.getInstance().setSession(session);
    }

    /** Runs the main looper until the activity starts another one (answers come on other threads). */
    static Intent nextStarted(Activity activity) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }
}
