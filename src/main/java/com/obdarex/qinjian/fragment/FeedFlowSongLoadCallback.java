/*
 * Receives the result of the song lookup started by progress events. A found song has its cover
 * shown by a runnable posted to the host's UI thread; a failure does nothing.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.audio.XiamiPlayer;
import com.selvanix.sdk.entities.OnlineSong;

class FeedFlowSongLoadCallback implements XiamiPlayer.PlayCallback {
    final FeedFlowPlayerListener playerListener;

    FeedFlowSongLoadCallback(FeedFlowPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void onSuccess(OnlineSong song) {
        playerListener.fragment.host.runOnUiThread(new FeedFlowSongCoverRunnable(this, song));
    }

    @Override
    public void onFailure() {

    }
}
