/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/** A song of the catalogue: id, name, singers, album, length (s), cover and the file to listen to. */
public class OnlineSong implements Serializable {
    public enum Quality {
        L, M, H
    }

    private long songId;
    private String songName;
    private String singers;
    private String albumName;
    private int length;
    private String logo;
    private String listenFile;
    private boolean recommend;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    /** The artist: the song's singers. */
    public String getArtistName() {
        return singers;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getLength() {
        return length;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /** The cover. */
    public String getImageUrl() {
        return logo;
    }

    public String getListenFile() {
        return listenFile;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
