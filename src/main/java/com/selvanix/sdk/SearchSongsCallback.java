/*
 * Handles the reply to a song search. When the SDK judges the response valid, it reads the "songs"
 * member of the data object, parses it into OnlineSong entries and passes them, with the same
 * callback, to the SDK's song-detail lookup. An invalid, missing or empty result reaches the
 * callback at once as null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.util.JsonUtils;
import com.selvanix.music.api.dao.AlbumDao;
import com.selvanix.music.api.parser.ObjectParser;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

class SearchSongsCallback extends AlbumDao.ResponseCallback {

    private final XiamiSDK sdk;
    private final OnlineSongsCallback callback;

    SearchSongsCallback(XiamiSDK sdk, OnlineSongsCallback callback) {
        super();
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int resultCode, ApiResponse resultValue) {
        if (sdk.isResponseValid(resultCode, resultValue)) {
            JsonElement songsElement = resultValue.getData().getAsJsonObject().get("songs");
            if (songsElement == null) {
                callback.onResponse(resultCode, null);
                return;
            }

            List<OnlineSong> songs = JsonUtils.parseList(songsElement, new ObjectParser<OnlineSong>(OnlineSong.class));
            // A null or empty parse is treated like a missing array, so the detail lookup is never
            // asked for zero songs.
            if (songs == null || songs.size() == 0) {
                callback.onResponse(resultCode, null);
                return;
            }

            // Found songs are completed with their details before being handed on
            sdk.getSongDetail(songs, callback);
        } else {
            callback.onResponse(resultCode, null);
        }
    }
}
