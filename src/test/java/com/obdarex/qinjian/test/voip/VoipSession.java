/*
 * Wraps Backend.ServerRule so that each test runs with a logged-in user, an optional bound device
 * and a set-up main screen, whose start asks for SipService. The rule finds that start among the
 * recorded ones, runs the service itself and waits until VoipManager reports online before
 * evaluating the test. Afterwards it releases VoipManager and idles the main looper, even when the
 * test fails. idle() and nextStarted() serve the call tests between engine events and screen
 * starts.
 */
package com.obdarex.qinjian.test.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.voip.VoipManager;
import com.obdarex.voip.sdk.logic.sip.service.SipService;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;


/**
 * A rule: the back-end stand-in and a logged-in user, with a bound device when one is named, on the main
 * screen, whose start logs the VoIP engine in: the system's part, running the service the app
 * started, is played here.
 */
public class VoipSession implements TestRule {
    /**
     * Its apply wraps the statement built below, so every step here runs inside the back-end rule.
     */
    private final Backend.ServerRule backend;
    /**
     * A null id binds no device and leaves device null.
     */
    private final String deviceId;
    public JyQLoveDeviceInfo device;
    public QinJianMainActivity main;

    public VoipSession(String mobile, String deviceId) {
        backend = new Backend.ServerRule(mobile);
        this.deviceId = deviceId;
    }

    @Override
    public Statement apply(final Statement base, Description description) {
        return backend.apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // The device is bound before the main screen is built, so the screen starts with
                // it already bound.
                device = deviceId == null ? null : Backend.bindDevice(deviceId);
                main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
                // The main screen may start several services. The loop drains recorded starts
                // until it reaches SipService's; if none is found, engine is null and the assert
                // fails.
                Intent engine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                while (engine != null && !SipService.class.getName().equals(engine.getComponent().getClassName())) {
                    engine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                }
                assertNotNull(engine);
                // Robolectric only records service starts, so create and startCommand run the
                // engine service here.
                Robolectric.buildService(SipService.class, engine).create().startCommand(0, 1);
                // Going online may take time, so the test is held until VoipManager reports it.
                Backend.await(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return VoipManager.getInstance().isOnline();
                    }
                });
                try {
                    base.evaluate();
                } finally {
                    // This runs even when the test throws, so the call state is released before
                    // the next test; idle runs whatever the release posts.
                    VoipManager.getInstance().release();
                    idle();
                }
            }
        }, description);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls because the start may come from posted or background work, then checks the activity
     * class. Intents recorded earlier are taken first, so tests must consume starts in the order
     * they happen.
     */
    static Intent nextStarted(Class<?> activity) throws Exception {
        final Intent[] intent = new Intent[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        assertEquals(activity.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }
}
