/*
 * Holds a topic either read from JSON or built up through setters, and is Serializable so it can
 * be passed around whole. It reads the key topic_id rather than id.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * A topic of the world: its title, picture and how many posts it has.
 */
public class TopicEntity implements java.io.Serializable {
    private long topicId;
    private String title;
    private String imageUrl;
    private int count;

    public TopicEntity() {
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Stores into title, so getTitle returns whatever this sets.
     */
    public void setTopicName(String topicName) {
        this.title = topicName;
    }

    /**
     * A missing topic_id or count reads as 0 through optLong and optInt. The no-arg constructor
     * plus the two setters leaves imageUrl null and count 0.
     */
    public TopicEntity(JSONObject json) {
        topicId = json.optLong("topic_id");
        title = JsonUtils.optNullableString(json, "title");
        imageUrl = JsonUtils.optNullableString(json, "img_url");
        count = json.optInt("count");
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }
}
