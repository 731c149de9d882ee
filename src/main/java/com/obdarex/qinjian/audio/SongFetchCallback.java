/*
 * Receives the SDK result of fetchPendingSong, caches the song, and starts it if it is still the
 * current song; otherwise it requests the current song instead.
 */
package com.obdarex.qinjian.audio;

import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.entities.OnlineSong;

class SongFetchCallback implements OnlineSongCallback {
    final XiamiPlayer player;

    SongFetchCallback(XiamiPlayer player) {
        this.player = player;
    }

    @Override
    public void onResponse(int status, Object obj) {
        OnlineSong song = (OnlineSong) obj;
            onSongLoaded(status, song);
    }

    public void onSongLoaded(int status, OnlineSong song) {
        if (song == null) {
            player.pendingSongId = 0;
            return;
        }
        player.songCache.put(song.getSongId(), song);

            // The user moved on while this request ran; e.g. song 5 arrives but currentSongId is
            // now 7, so 5 stays cached and 7 is requested next.
            if (player.currentSongId != song.getSongId()) {
                player.pendingSongId = player.currentSongId;
                player.fetchPendingSong();
            } else {
                player.pendingSongId = 0;
                player.startPlayback(song);
            }
    }
}
