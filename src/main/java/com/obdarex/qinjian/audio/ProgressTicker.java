/*
 * Drives progress reporting: while the current song is loading or playing, each run reads the SDK
 * player's position, passes it to listeners and reposts itself one second later.
 */
package com.obdarex.qinjian.audio;

class ProgressTicker implements Runnable {
    final XiamiPlayer player;

    ProgressTicker(XiamiPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (0 != player.currentSongId && player.isPlayingSong(player.currentSongId)) {
            player.position = player.player.getCurrentPosition();
            player.notifyProgress(player.currentSongId, player.position);
            player.handler.postDelayed(player.progressTicker,
                    1000L);
        }
    }
}
