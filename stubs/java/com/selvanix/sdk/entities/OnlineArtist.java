/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

public class OnlineArtist implements Serializable {
    private String artistName;

    public String getArtistName() {
        return artistName;
    }
}
