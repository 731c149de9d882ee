package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.audio.XiamiPlayer;

/**
 * Keeps the play/pause button in step with the player for a song started on the device music
 * screen: playing from its start, stopped when it pauses, stops or fails.
 */
class QLoveMusicPlayStatusListener implements XiamiPlayer.ProgressListener {
    final QLoveMusicActivity activity;

    QLoveMusicPlayStatusListener(QLoveMusicActivity activity) {
        this.activity = activity;
    }

    private void show(long songId, boolean playing) {
        if (songId == activity.songId) {
            activity.playing = playing;
            activity.updatePlayerUi();
        }
    }

    @Override
    public void onStart(long songId) {
        show(songId, true);
    }

    @Override
    public void onProgress(long songId, int progressMs) {
    }

    @Override
    public void onStop(long songId) {
        show(songId, false);
    }

    @Override
    public void onPause(long songId) {
        show(songId, false);
    }

    @Override
    public void onFinish(long songId) {
        show(songId, false);
    }
}
