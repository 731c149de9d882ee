/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.core.util;

import com.google.gson.JsonElement;
import com.selvanix.music.api.parser.ObjectParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    /** Each element of a JSON array read by the parser; null when the element is no array. */
    public static <T> List<T> parseList(JsonElement array, ObjectParser<T> parser) {
        if (array == null || !array.isJsonArray()) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(parser.parse(e));
        }
        return list;
    }
}
