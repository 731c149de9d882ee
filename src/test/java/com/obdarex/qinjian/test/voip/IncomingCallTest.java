/*
 * Has the engine report an incoming call from 20005 and checks the call screen started for it:
 * type 1, with the accept panel visible. Accepting moves the call into active session, hides the
 * panel and shows the session time. Hanging up then ends the call and finishes the screen. The
 * main looper is idled after each engine event or click so that posted UI work runs before the
 * asserts.
 */
package com.obdarex.qinjian.test.voip;

import static com.obdarex.qinjian.test.voip.VoipSession.idle;
import static com.obdarex.qinjian.test.voip.VoipSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkJNI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A device's call rings on the call screen, which offers answer and reject; answered, it connects
 * and the session time runs until this side hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    @Rule
    public final VoipSession session = new VoipSession("13800001104", null);

    @Test
    public void incomingCallIsAnsweredAndHungUp() throws Exception {
        // A result of 0 or less means the engine did not take the call, and the test stops here.
        assertTrue(EngineSdkJNI.incomingCall("20005", true) > 0);
        idle();
        Intent ringing = nextStarted(VoipActivity.class);
        assertEquals(1, ringing.getIntExtra("key_voip_type", 0));
        // The screen is built from the recorded ringing intent, since Robolectric does not launch
        // it.
        VoipActivity activity = Robolectric.buildActivity(VoipActivity.class, ringing).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_accept_operation).getVisibility());

        activity.findViewById(R.id.voip_accept_icon).performClick();
        idle();
        // The accept click alone must bring the current call into active session; no remote event
        // is sent.
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION, CallManager.getInstance().getCurrentCall().getCallState());
        assertEquals(View.GONE, activity.findViewById(R.id.view_accept_operation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voip_session_time).getVisibility());

        // the screen takes a second tap within 500 ms for a bounce
        Thread.sleep(600);
        activity.findViewById(R.id.voip_video_hangup_icon).performClick();
        idle();
        // The ended state is read from CallManager's current call after the local hang-up, with no
        // remote event involved.
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED, CallManager.getInstance().getCurrentCall().getCallState());
        assertTrue(activity.isFinishing());
    }
}
