package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * The video call once connected: the waiting views go, the controls and the session time show and
 * the controls hide again after 5 s.
 */
class InSessionModeRunnable implements Runnable {
    final VoipVideoFragment fragment;

    InSessionModeRunnable(VoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The views are bound before the first mode runs (from onCreateView, with no view yet).
        if (!fragment.viewsReady) {
            return;
        }
        fragment.waitUserLayout.setVisibility(View.GONE);
        fragment.changeAudioLayout.setVisibility(View.GONE);
        fragment.acceptOperationLayout.setVisibility(View.GONE);
        fragment.showControls();
        CallInfo call = CallManager.getInstance().getCurrentCall();
        if (call != null) {
            fragment.sessionTimeView.setStartTimestamp((int) call.getStartTime());
        }
        fragment.sessionTimeView.stopTiming();
        fragment.sessionTimeView.start();
        fragment.uiHandler.removeMessages(555);
        fragment.uiHandler.sendEmptyMessageDelayed(555, 5000);
    }
}
