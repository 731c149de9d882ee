package com.obdarex.qinjian.fragment;

/**
 * The mute button shows selected while this side's audio is muted.
 */
class MuteUpdater implements Runnable {
    final VoipAudioFragment fragment;

    MuteUpdater(VoipAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.muteIcon != null) {
            fragment.muteIcon.setSelected(!fragment.audioUnmuted);
        }
    }
}
