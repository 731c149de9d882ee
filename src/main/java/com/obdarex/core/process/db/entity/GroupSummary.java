/*
 * Holds a group's id, name, avatar, description, follower count and size read from JSON. Unlike
 * GroupDetail, the follower count comes from key "follows" rather than "followNum". Missing
 * numeric keys read as 0, and the no-argument constructor leaves every field at its default.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupSummary {
    private long gid;
    private String name;
    private String avatar;
    private long follows;
    private String description;
    private long size;

    public GroupSummary() {

    }

    public GroupSummary(JSONObject jsonObject) {
        gid = jsonObject.optLong("gid");
        name = JsonUtils.optNullableString(jsonObject, "name");
        avatar = JsonUtils.optNullableString(jsonObject, "avatar");
        description = JsonUtils.optNullableString(jsonObject, "description");
        follows = jsonObject.optLong("follows");
        size = jsonObject.optLong("size");
    }

    public long getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getFollows() {
        return follows;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }
}
