/*
 * Holds one activity parsed once from server JSON in the constructor and exposed through read-only
 * getters; a nested topic object becomes a TopicEntity.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * An activity shown on the world page: a group (type 1), a post (2) or a topic (3), with the time it runs.
 */
public class ActivityItem {
    private long id;
    private long uid;
    private int type;
    private String imageUrl;
    private long startTime;
    private long endTime;
    private TopicEntity topic;

    /**
     * optLong and optInt give 0 for a missing or non-numeric key, so a missing type reads as 0,
     * which is none of the three kinds.
     */
    public ActivityItem(JSONObject json) {
        id = json.optLong("id");
        uid = json.optLong("uid");
        type = json.optInt("type");
        imageUrl = JsonUtils.optNullableString(json, "img_url");
        // start_time and end_time are copied as given, with no check that the end follows the
        // start.
        startTime = json.optLong("start_time");
        endTime = json.optLong("end_time");
        JSONObject topicJson = json.optJSONObject("topic");
        // topic stays null when the key is absent or not an object, so callers of getTopic must
        // handle null.
        topic = topicJson == null ? null : new TopicEntity(topicJson);
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public TopicEntity getTopic() {
        return topic;
    }
}
