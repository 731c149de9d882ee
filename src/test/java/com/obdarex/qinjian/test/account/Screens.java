package com.obdarex.qinjian.test.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


/** Steps the account tests share: waiting for the screen that an answer starts. */
final class Screens {
    private Screens() {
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
