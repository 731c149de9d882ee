/*
 * Adapts the lookup started by XiamiPlayer.findSong to the caller's PlayCallback: a null song or
 * one whose id differs from the requested id reports failure, and a match is cached and passed to
 * onSuccess.
 */
package com.obdarex.qinjian.audio;

import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.entities.OnlineSong;

class SongQueryCallback implements OnlineSongCallback {
    final XiamiPlayer manager;
    final long songId;
    final XiamiPlayer.PlayCallback callback;

    SongQueryCallback(XiamiPlayer manager, long songId, XiamiPlayer.PlayCallback callback) {
        this.manager = manager;
        this.songId = songId;
        this.callback = callback;
    }

    @Override
    public void onResponse(int statusCode, Object result) {
        onSongLoaded(statusCode, (OnlineSong) result);
    }

    public void onSongLoaded(int status, OnlineSong s) {
        if (s == null) {
            callback.onFailure();
            return;
        }
        // Caching happens before the id check, so even a mismatched result lands in songCache and
        // a later playById for it skips the network.
        manager.songCache.put(s.getSongId(), s);
        if (songId == s.getSongId()) {
            manager.pendingSongId = manager.currentSongId;
            callback.onSuccess(s);
        } else {
            callback.onFailure();
        }
    }
}
