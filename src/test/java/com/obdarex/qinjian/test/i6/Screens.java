package com.obdarex.qinjian.test.i6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;


/** Test support of issue 6: the stand-in as the app's back end, and waiting for its answers. */
final class Screens {
    private Screens() {
    }

    /** Starts the stand-in and waits until the app's server addresses point at it. */
    static StubServer startBackend() throws Exception {
        StubServer server = Backend.start();
        Backend.awaitConfig(server);
        return server;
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
