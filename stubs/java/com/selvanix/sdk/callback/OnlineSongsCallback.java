/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk.callback;

/** Receives a list of songs (List&lt;OnlineSong&gt;), or null when there is none. */
public interface OnlineSongsCallback {
    void onResponse(int status, Object songs);
}
