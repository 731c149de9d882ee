package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * The audio call once connected: the session time runs and mute, hands-free and hang up show.
 */
class InSessionUpdater implements Runnable {
    final VoipAudioFragment fragment;

    InSessionUpdater(VoipAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The views are bound before the first mode runs (from onCreateView, with no view yet).
        if (!fragment.viewsReady) {
            return;
        }
        fragment.waitText.setVisibility(View.GONE);
        fragment.acceptOperationLayout.setVisibility(View.GONE);
        fragment.sessionOperationLayout.setVisibility(View.VISIBLE);
        fragment.sessionTimeView.setVisibility(View.VISIBLE);
        CallInfo call = CallManager.getInstance().getCurrentCall();
        if (call != null) {
            fragment.sessionTimeView.setStartTimestamp((int) call.getStartTime());
        }
        fragment.sessionTimeView.stopTiming();
        fragment.sessionTimeView.start();
    }
}
