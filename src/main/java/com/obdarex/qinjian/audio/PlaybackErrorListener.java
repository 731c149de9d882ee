package com.obdarex.qinjian.audio;

import com.selvanix.sdk.MusicPlayer;

class PlaybackErrorListener implements MusicPlayer.OnErrorListener {
    final XiamiPlayer player;

    PlaybackErrorListener(XiamiPlayer player) {
        this.player = player;
    }

    /**
     * An error reports onFinish to listeners, while normal completion reports onStop.
     */
    @Override
    public void onError(int what, int extra) {
        player.state = XiamiPlayer.PlayState.INIT;
        player.notifyFinish(player.currentSongId);
        player.currentSongId = 0;
    }
}
