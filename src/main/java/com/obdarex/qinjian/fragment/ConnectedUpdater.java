package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.voip.CallManager;

/**
 * The audio call while it rings: answer/reject for an incoming call, mute, hands-free and hang up
 * for an outgoing one.
 */
class ConnectedUpdater implements Runnable {
    final VoipAudioFragment fragment;

    ConnectedUpdater(VoipAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The views are bound before the first mode runs (from onCreateView, with no view yet).
        if (!fragment.viewsReady) {
            return;
        }
        boolean outgoing = CallManager.getInstance().isOutgoingCall();
        fragment.waitText.setVisibility(View.VISIBLE);
        fragment.waitText.setText(outgoing ? R.string.voip_wait_answer : R.string.voip_invite_audio);
        fragment.sessionTimeView.setVisibility(View.GONE);
        fragment.acceptOperationLayout.setVisibility(outgoing ? View.GONE : View.VISIBLE);
        fragment.sessionOperationLayout.setVisibility(outgoing ? View.VISIBLE : View.GONE);
    }
}
