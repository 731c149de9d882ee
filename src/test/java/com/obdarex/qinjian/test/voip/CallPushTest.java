/*
 * Feeds PushActivity a call push with page "8" and checks the last message the engine recorded as
 * sent: it goes to the "from" number, with a JSON notify body that carries that number and the
 * call id from "data".
 */
package com.obdarex.qinjian.test.voip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdarex.qinjian.activity.PushActivity;
import com.obdarex.voip.sdk.EngineSdkJNI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A call push (page 8) answers the waking device through the call engine's account.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPushTest {
    /**
     * Logs in a user with no bound device and brings the VoIP engine online before the test.
     */
    @Rule
    public final VoipSession session = new VoipSession("13800001103", null);

    @Test
    public void callPushAnswersTheWakingDevice() {
        Intent push = new Intent().putExtra("page", "8").putExtra("data", "call-7").putExtra("from", "20005");
        Robolectric.buildActivity(PushActivity.class, push).setup();
        // Each recorded message is an array; the asserts read index 1 as the recipient and index 2
        // as the body.
        String[] sent = EngineSdkJNI.sentMessages.get(EngineSdkJNI.sentMessages.size() - 1);
        assertEquals("20005", sent[1]);
        assertEquals("{\"notify\":{\"Type\":1,\"WakenUpNum\":20005,\"CallID\":\"call-7\"}}", sent[2]);
    }
}
