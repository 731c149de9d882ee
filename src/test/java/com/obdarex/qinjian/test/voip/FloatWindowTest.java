/*
 * Starts a video call to 20004 through VoipManager, opens the call screen from the recorded intent
 * and has the engine report the answer. The switch-window click must finish the screen and start
 * the float window service, which the test runs by hand. A click on the service's GL view must
 * restart the call screen with status 2 and the same uid. A remote hang-up must then make the
 * service stop itself, and once the service is destroyed the GL view must no longer be
 * initialised.
 */
package com.obdarex.qinjian.test.voip;

import static com.obdarex.qinjian.test.voip.VoipSession.idle;
import static com.obdarex.qinjian.test.voip.VoipSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.voip.FloatWindowService;
import com.obdarex.qinjian.voip.GlViewManager;
import com.obdarex.qinjian.voip.VoipManager;
import com.obdarex.voip.sdk.EngineSdkJNI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A connected video call is kept in the floating window: the call screen closes, the window shows,
 * a tap on it reopens the call screen in session, and the window closes when the other side hangs
 * up.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    @Rule
    public final VoipSession session = new VoipSession("13800001102", null);

    @Test
    public void callMovesToFloatingWindowAndBack() throws Exception {
        // Asserting the result makes the test fail here if the call cannot start, rather than
        // later inside nextStarted.
        assertTrue(VoipManager.getInstance().startCall(-1, 20004L, false));
        VoipActivity activity = Robolectric.buildActivity(VoipActivity.class, nextStarted(VoipActivity.class)).setup().get();
        idle();
        // The engine reports the other side answering; idle() then runs the main-looper work that
        // moves the call into session before the switch click.
        EngineSdkJNI.remoteAnswer(true);
        idle();

        activity.findViewById(R.id.iv_switch_window).performClick();
        assertTrue(activity.isFinishing());
        // Other services may be recorded before the float window's. The loop skips intents without
        // "key_voip_type" until it finds one; if the queue runs out, start is null and the next
        // line fails.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start != null && !start.hasExtra("key_voip_type")) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(1, start.getIntExtra("key_voip_type", 0));
        // Robolectric does not run started services, so create and startCommand run this one here;
        // that is what sets up the GL view checked next.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1);
        assertTrue(GlViewManager.getInstance().isInitialized());

        GlViewManager.getInstance().getGlView().performClick();
        Intent back = nextStarted(VoipActivity.class);
        assertEquals(2, back.getIntExtra("key_call_status", 0));
        assertEquals(20004L, back.getLongExtra("key_uid", -1));

        EngineSdkJNI.remoteHangup();
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // isStoppedBySelf only records stopSelf, so the GL view is checked only after destroy has
        // run the service's teardown.
        service.destroy();
        assertFalse(GlViewManager.getInstance().isInitialized());
    }
}
