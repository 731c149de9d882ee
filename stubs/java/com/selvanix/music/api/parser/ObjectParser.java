/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.music.api.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Reads one object of a class from JSON. */
public class ObjectParser<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    public ObjectParser(Class<T> type) {
        this.type = type;
    }

    public T parse(JsonElement json) {
        return GSON.fromJson(json, type);
    }
}
