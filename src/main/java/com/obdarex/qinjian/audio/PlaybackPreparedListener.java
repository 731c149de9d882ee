/*
 * Marks the owning XiamiPlayer as PLAYING once the SDK player is prepared; notifyStart then
 * informs listeners and schedules the first progress tick.
 */
package com.obdarex.qinjian.audio;

import com.selvanix.sdk.MusicPlayer;

class PlaybackPreparedListener implements MusicPlayer.OnPreparedListener {
    final XiamiPlayer player;

    PlaybackPreparedListener(XiamiPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared() {
        player.state = XiamiPlayer.PlayState.PLAYING;
        player.notifyStart(player.currentSongId);
    }
}
