/*
 * Content part carrying a list of SongInfo entries. The no-arg constructor tags it with type 4,
 * and it is serialized as a songs JSON array built from each SongInfo's toJson.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongShareMessage extends ContentPart {
    private ArrayList<SongInfo> songs;

    public SongShareMessage() {
        setType(4);
    }

    public ArrayList<SongInfo> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<SongInfo> songs) {
        this.songs = songs;
    }


    @Override
    public JSONObject toJson(boolean createOnly) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", getType());
            // A null or empty list leaves out the songs key entirely.
            if (songs != null && !songs.isEmpty()) {
                JSONArray array = new JSONArray();
                for (SongInfo s : songs) {
                    array.put(s.toJson());
                }
                obj.put("songs", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public SongShareMessage(JSONObject obj) {
        try {
            setType(obj.optInt("type"));
            // getJSONArray throws when songs is missing or not an array, and the handler then
            // leaves songs null, so an empty list written by toJson reads back as null. A bad
            // entry in the middle of the array stops the loop but keeps the songs parsed before
            // it.
            JSONArray array = obj.getJSONArray("songs");
            if (array != null && array.length() > 0) {
                songs = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    SongInfo song = new SongInfo(array.getJSONObject(i));
                    songs.add(song);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
