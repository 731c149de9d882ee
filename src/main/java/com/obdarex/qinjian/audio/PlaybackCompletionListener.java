/*
 * Resets the owning XiamiPlayer to INIT when the SDK player reaches the end of a song, and tells
 * the feed listener the feed ended if playback came from the recommend feed.
 */
package com.obdarex.qinjian.audio;

import com.selvanix.sdk.MusicPlayer;

class PlaybackCompletionListener implements MusicPlayer.OnCompletionListener {
    final XiamiPlayer player;

    PlaybackCompletionListener(XiamiPlayer player) {
        this.player = player;
    }

    /**
     * Completion reports onStop to listeners, not onFinish.
     */
    @Override
    public void onCompletion(int status) {
        if (null != player.feedListener && XiamiPlayer.PlayType.PlayType_Recommend_Feed == player.playType) {
            player.feedListener.onEnded();
        }
        player.state = XiamiPlayer.PlayState.INIT;
        player.notifyStop(player.currentSongId);
        // Cleared only after notifyStop, because notifyStop ignores an id of 0.
        player.currentSongId = 0;
    }
}
