package com.obdarex.qinjian.test.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obdarex.voip.sdk.EngineSdkCallEndReason;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkJNI;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A video call placed through the engine rings, is answered by the other side and connects,
 * stops its video (the switch to audio) and ends when this side hangs up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallEngineTest {
    private final List<CallInfo> states = new ArrayList<>();
    private final WeaverCallStateListener listener = new WeaverCallStateListener() {
        @Override
        public void onCallStateChanged(CallInfo callInfo) {
            states.add(callInfo);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EngineSdkCallState last() {
        return states.get(states.size() - 1).getCallState();
    }

    @Test
    public void videoCallConnectsSwitchesToAudioAndHangsUp() {
        EngineLoader loader = EngineLoader.getInstance();
        WeaverService.getInstance().registerCallStateListener(listener);
        assertEquals(-1, loader.makeCall("2002", true));

        loader.login(RuntimeEnvironment.getApplication(), "1001", "token");
        idle();
        assertTrue(loader.isRegistered());

        int callId = loader.makeCall("2002", true);
        assertTrue(callId > 0);
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE, last());
        assertEquals("2002", states.get(0).getCallConfiguration().getRemoteAccountId());

        EngineSdkJNI.remoteAnswer(true);
        idle();
        CallInfo connected = states.get(states.size() - 1);
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION, connected.getCallState());
        assertTrue(connected.getCallConfiguration().isMainVideoEnabled());
        assertEquals(EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE,
                loader.getCurrentCallInfo().getMainVideoTransmitingChannelState());

        loader.getCurrentCallInfo().setTransmitingVideoPaused(true);
        idle();
        assertEquals(EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_PAUSED,
                loader.getCurrentCallInfo().getMainVideoTransmitingChannelState());

        loader.endCall(loader.getCurrentCallInfo(), "");
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED, last());
        assertEquals(EngineSdkCallEndReason.ES_CALL_NORMAL_END, states.get(states.size() - 1).getEndReason());
        loader.logout();
        idle();
    }
}
