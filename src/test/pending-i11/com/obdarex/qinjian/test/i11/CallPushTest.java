package com.obdarex.qinjian.test.i11;

import static com.obdarex.qinjian.test.i11.VoipSession.idle;
import static com.obdarex.qinjian.test.i11.VoipSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.PushActivity;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A call push (page 8) answers the waking device through the call engine; the device's call then
 * rings on the call screen and is answered there.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPushTest {
    private VoipSession session;

    @Before
    public void logIn() throws Exception {
        session = new VoipSession("13800001103");
    }

    @After
    public void logOut() throws Exception {
        session.close();
    }

    @Test
    public void callPushIsAnsweredAndIncomingCallAccepted() throws Exception {
        Intent push = new Intent().putExtra("page", "8").putExtra("data", "call-7").putExtra("from", "20005");
        Robolectric.buildActivity(PushActivity.class, push).setup();
        String[] sent = EngineSdkJNI.sentMessages.get(EngineSdkJNI.sentMessages.size() - 1);
        assertEquals("20005", sent[1]);
        assertEquals("{\"notify\":{\"Type\":1,\"WakenUpNum\":20005,\"CallID\":\"call-7\"}}", sent[2]);

        assertTrue(EngineSdkJNI.incomingCall("20005", true) > 0);
        idle();
        Intent ringing = nextStarted(VoipActivity.class);
        assertEquals(1, ringing.getIntExtra("key_voip_type", 0));
        VoipActivity activity = Robolectric.buildActivity(VoipActivity.class, ringing).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_accept_operation).getVisibility());

        activity.findViewById(R.id.voip_accept_icon).performClick();
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION, CallManager.getInstance().getCurrentCall().getCallState());
        assertEquals(View.GONE, activity.findViewById(R.id.view_accept_operation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voip_session_time).getVisibility());

        // the screen takes a second tap within 500 ms for a bounce
        Thread.sleep(600);
        activity.findViewById(R.id.voip_video_hangup_icon).performClick();
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED, CallManager.getInstance().getCurrentCall().getCallState());
        assertTrue(activity.isFinishing());
    }
}
