package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.voip.CallManager;

/**
 * The video call while it rings: the peer's avatar and name, answer/reject for an incoming call,
 * hang up and "switch to audio" for both.
 */
class WaitingModeRunnable implements Runnable {
    final VoipVideoFragment fragment;

    WaitingModeRunnable(VoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The views are bound before the first mode runs (from onCreateView, with no view yet).
        if (!fragment.viewsReady) {
            return;
        }
        boolean outgoing = CallManager.getInstance().isOutgoingCall();
        fragment.waitUserLayout.setVisibility(View.VISIBLE);
        fragment.waitTextView.setText(outgoing ? R.string.voip_wait_answer : R.string.voip_invite_video);
        fragment.changeAudioLayout.setVisibility(View.VISIBLE);
        fragment.acceptOperationLayout.setVisibility(outgoing ? View.GONE : View.VISIBLE);
        fragment.sessionOperationLayout.setVisibility(outgoing ? View.VISIBLE : View.GONE);
        fragment.switchWindowIcon.setVisibility(View.GONE);
        fragment.sessionTimeView.setVisibility(View.GONE);
    }
}
