/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.music.api.dao;

import com.selvanix.core.api.ApiResponse;

public class AlbumDao {
    /** Receives an API answer with its result code (0 when it came). */
    public abstract static class ResponseCallback {
        public abstract void onResponse(int resultCode, ApiResponse response);
    }
}
