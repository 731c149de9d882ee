/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.core.api;

import com.google.gson.JsonElement;

/** An answer of the music API: a state and its data. */
public class ApiResponse {
    private final String state;
    private final JsonElement data;

    public ApiResponse(String state, JsonElement data) {
        this.state = state;
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public JsonElement getData() {
        return data;
    }
}
