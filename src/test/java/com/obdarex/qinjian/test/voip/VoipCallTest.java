/*
 * Runs two calls placed with the video button on a bound device's page, both opened through
 * callFromDevicePage. The first test follows the call screen through ringback, remote answer, the
 * switch to audio and hang-up, checking CallManager's call state and which views show at each
 * step. The second has the device reject and expects the call ended and the screen finishing.
 * Screens are built from the intents the app records, and the main looper is idled after each
 * engine event or click.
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
import com.obdarex.qinjian.fragment.VoipAudioFragment;
import com.obdarex.qinjian.fragment.VoipVideoFragment;
import com.obdarex.qinjian.test.device.DeviceRoute;
import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkJNI;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A video call to a device from its page on the main screen: the call screen opens, the device
 * answers and the call connects, "switch to audio" turns it into an audio call, and hanging up
 * ends it and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {
    /**
     * Logs in 13800001101 and binds QL-1101, so session.device and session.main are set and the
     * engine is online before each test.
     */
    @Rule
    public final VoipSession session = new VoipSession("13800001101", "QL-1101");

    /** The device's page on the main screen; its video button calls the device. */
    private Intent callFromDevicePage() throws Exception {
        // DeviceRoute.devicePage gives the bound device's page on session.main; a click on its
        // shipin_panel places the video call.
        DeviceRoute.devicePage(session.main).findViewById(R.id.shipin_panel).performClick();
        Intent intent = nextStarted(VoipActivity.class);
        // The call must target the bound device's user id; the default of -1 makes a missing extra
        // fail.
        assertEquals(session.device.getUserId(), intent.getLongExtra("key_uid", -1));
        return intent;
    }

    @Test
    public void videoCallConnectsSwitchesToAudioAndHangsUp() throws Exception {
        Intent intent = callFromDevicePage();
        // Type 1 opens the video fragment; the audio switch later sends the screen type 2.
        assertEquals(1, intent.getIntExtra("key_voip_type", 0));
        ActivityController<VoipActivity> controller = Robolectric.buildActivity(VoipActivity.class, intent).setup();
        idle();
        VoipActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.voip_main_content) instanceof VoipVideoFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voip_video_wait_user).getVisibility());
        // Before the answer the call waits on ringback tone, with the wait-for-user view shown.
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE, CallManager.getInstance().getCurrentCall().getCallState());

        // The engine reports the device answering; after idle the wait view hides and the session
        // time shows.
        EngineSdkJNI.remoteAnswer(true);
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION, CallManager.getInstance().getCurrentCall().getCallState());
        assertEquals(View.GONE, activity.findViewById(R.id.voip_video_wait_user).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voip_session_time).getVisibility());

        // The audio switch must pause the engine's main outgoing video channel and start
        // VoipActivity again with type 2.
        activity.findViewById(R.id.voip_change_audio_icon).performClick();
        idle();
        assertEquals(EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_PAUSED,
                EngineLoader.getInstance().getCurrentCallInfo().getMainVideoTransmitingChannelState());
        Intent audio = nextStarted(VoipActivity.class);
        assertEquals(2, audio.getIntExtra("key_voip_type", 0));
        // newIntent hands that intent to the existing activity instead of building a second one,
        // so the same activity must swap its video fragment for the audio fragment.
        controller.newIntent(audio);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.voip_main_content) instanceof VoipAudioFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voip_audio_session_time).getVisibility());

        // The hang-up is clicked on the audio fragment's own icon, the fragment now filling
        // voip_main_content.
        activity.findViewById(R.id.voip_audio_hangup_icon).performClick();
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED, CallManager.getInstance().getCurrentCall().getCallState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callRejectedByTheDeviceEndsTheScreen() throws Exception {
        VoipActivity activity = Robolectric.buildActivity(VoipActivity.class, callFromDevicePage()).setup().get();
        idle();

        // The engine reports the device declining without answering; after idle the call must be
        // ended and the screen finishing, as after a hang-up.
        EngineSdkJNI.remoteReject();
        idle();
        assertEquals(EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED, CallManager.getInstance().getCurrentCall().getCallState());
        assertTrue(activity.isFinishing());
    }
}
