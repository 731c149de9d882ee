/*
 * Reacts to call state changes from the call engine. Once the session is active with main video
 * enabled, and the fragment is still attached to an activity, it asks the fragment to refresh its
 * UI on the UI thread.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * When the video call's session starts, the camera preview starts, so its frames go to the call.
 */
class VideoCallStateListener implements WeaverCallStateListener {
    final VoipVideoFragment fragment;

    VideoCallStateListener(VoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallStateChanged(CallInfo callInfo) {
        // Other states, calls without main video and a detached fragment are all ignored, so
        // refreshUI never runs without an activity.
        if (callInfo.getCallState() == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                && callInfo.getCallConfiguration().isMainVideoEnabled()
                && fragment.isAdded() && fragment.activity != null) {
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.refreshUI(true);
                }
            });
        }
    }
}
