/*
 * Parses one song from JSON in the constructor and exposes it read-only; two extra getters return
 * the same name and logo fields under other names.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * A song on a device.
 */
public class JyQLoveMusic {
    private long songId;
    private String songName;
    private String singer;
    private String logo;

    public JyQLoveMusic(JSONObject json) {
        // A missing song_id reads as 0.
        songId = json.optLong("song_id");
        songName = JsonUtils.optNullableString(json, "song_name");
        singer = JsonUtils.optNullableString(json, "singer");
        logo = JsonUtils.optNullableString(json, "logo");
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getLogo() {
        return logo;
    }

    // The names the device music list reads the same values by.
    public String getName() {
        return songName;
    }

    /**
     * Returns the same field as getLogo, so the two getters always agree.
     */
    public String getImageUrl() {
        return logo;
    }
}
