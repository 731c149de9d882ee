/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.util.JsonUtils;
import com.selvanix.music.api.parser.ObjectParser;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The music service: search, recommendations and song look-up; asynchronous answers come on the main looper. */
public class XiamiSDK {
    public static final int STATUS_OK = 0;
    private static List<OnlineSong> catalogue;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public XiamiSDK(Context context, String appKey, String appSecret) {
        this.context = context;
    }

    static synchronized List<OnlineSong> catalogue() {
        if (catalogue == null) {
            try {
                InputStreamReader reader = new InputStreamReader(
                        XiamiSDK.class.getClassLoader().getResourceAsStream("selvanix/songs.json"), "UTF-8");
                JsonElement songs = new JsonParser().parse(reader).getAsJsonObject().get("songs");
                reader.close();
                catalogue = JsonUtils.parseList(songs, new ObjectParser<OnlineSong>(OnlineSong.class));
            } catch (Exception e) {
                throw new IllegalStateException("selvanix/songs.json", e);
            }
        }
        return catalogue;
    }

    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer(context);
    }

    /**
     * Songs whose name, singers or album hold the keyword (any case), page by page from 1; null
     * for an empty keyword or a page below 1.
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String keyword, int page, int pageSize) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim()) || page < 1 || pageSize < 1) {
            return null;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<OnlineSong> found = new ArrayList<OnlineSong>();
        for (OnlineSong s : catalogue()) {
            if ((s.getSongName() + "\n" + s.getSingers() + "\n" + s.getAlbumName()).toLowerCase(Locale.ROOT).contains(k)) {
                found.add(s);
            }
        }
        int from = Math.min((page - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        return Pair.create(new QueryInfo(found.size(), page, to < found.size()),
                (List<OnlineSong>) new ArrayList<OnlineSong>(found.subList(from, to)));
    }

    /** The catalogue's song of that id; no answer comes for an id the catalogue lacks. */
    public void findSongById(final long songId, OnlineSong.Quality quality, final OnlineSongCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnlineSong song = find(songId);
                if (song != null) {
                    callback.onResponse(STATUS_OK, song);
                }
            }
        });
    }

    /** The recommended songs, answered as the API does (a "songs" list) and read through SearchSongsCallback. */
    public void getRecommendSongs(OnlineSongsCallback callback) {
        JsonArray songs = new JsonArray();
        for (OnlineSong s : catalogue()) {
            if (s.isRecommend()) {
                JsonObject o = new JsonObject();
                o.addProperty("songId", s.getSongId());
                o.addProperty("songName", s.getSongName());
                o.addProperty("singers", s.getSingers());
                songs.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("songs", songs);
        final ApiResponse response = new ApiResponse("ok", data);
        final SearchSongsCallback reader = new SearchSongsCallback(this, callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                reader.onResponse(STATUS_OK, response);
            }
        });
    }

    public boolean isResponseValid(int resultCode, ApiResponse response) {
        return resultCode == STATUS_OK && response != null && "ok".equals(response.getState())
                && response.getData() != null && response.getData().isJsonObject();
    }

    /** Completes the songs (cover, album, file) from the catalogue and hands them on. */
    public void getSongDetail(List<OnlineSong> songs, OnlineSongsCallback callback) {
        List<OnlineSong> detailed = new ArrayList<OnlineSong>();
        for (OnlineSong s : songs) {
            OnlineSong full = find(s.getSongId());
            detailed.add(full != null ? full : s);
        }
        callback.onResponse(STATUS_OK, detailed);
    }

    private static OnlineSong find(long songId) {
        for (OnlineSong s : catalogue()) {
            if (s.getSongId() == songId) {
                return s;
            }
        }
        return null;
    }
}
