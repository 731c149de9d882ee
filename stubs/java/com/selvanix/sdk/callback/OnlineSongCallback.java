/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk.callback;

/** Receives one song (an OnlineSong), or null. */
public interface OnlineSongCallback {
    void onResponse(int status, Object song);
}
