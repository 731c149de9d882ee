/*
 * Holds one topic read from a JSON object, together with a display type that the caller passes in.
 * The constructor sets every field once, and afterwards the fields are only read.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * A topic as its detail (type 2) or feed list (type 4) shows it.
 */
public class Topic {
    private long id;
    private String title;
    private String content;
    private String imageUrl;
    private int count;
    private int type;

    /**
     * Numeric fields use org.json's opt calls, so a missing or non-numeric id or count becomes 0.
     * The type is not read from the JSON; it comes from the caller.
     */
    public Topic(JSONObject json, int type) {
        id = json.optLong("id");
        title = JsonUtils.optNullableString(json, "title");
        content = JsonUtils.optNullableString(json, "content");
        imageUrl = JsonUtils.optNullableString(json, "img_url");
        count = json.optInt("count");
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
