/*
 * Serializable description of one song that converts to and from a JSON object with the keys id,
 * url, name, singer and time. quality takes part in neither conversion, so it stays 0 after
 * parsing.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SongInfo implements Serializable {
    private long songId;
    private String url;
    private String name;
    private String singer;
    private long time;
    private int quality;

    public SongInfo() {
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * A JSONException is only printed, which leaves the keys added before it. org.json's put drops
     * a key whose value is null, so a null url, name or singer is simply absent.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", getSongId());
            obj.put("url", getUrl());
            obj.put("name", getName());
            obj.put("singer", getSinger());
            obj.put("time", getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Missing numeric keys become 0. quality is not read, so a value set before toJson does not
     * survive a round trip.
     */
    public SongInfo(JSONObject obj) {
        setSongId(obj.optLong("id"));
        setUrl(JsonUtils.optNullableString(obj, "url"));
        setName(JsonUtils.optNullableString(obj, "name"));
        setSinger(JsonUtils.optNullableString(obj, "singer"));
        setTime(obj.optLong("time"));
    }
}
