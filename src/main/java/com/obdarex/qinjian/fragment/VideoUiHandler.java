/*
 * Tied to the main looper, so the show and hide calls always touch views on the UI thread, even
 * when the messages are sent from another thread.
 */
package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the video call's controls (556) and hides them again (555).
 */
class VideoUiHandler extends Handler {
    final VoipVideoFragment fragment;

    VideoUiHandler(VoipVideoFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after the fragment's view is gone, such as a delayed hide, is
        // dropped and touches no destroyed views.
        if (fragment.getView() == null) {
            return;
        }
        if (msg.what == 555) {
            fragment.hideControls();
        } else if (msg.what == 556) {
            fragment.showControls();
        }
    }
}
