/*
 * Read-only view of a group's details, built from a JSON object with the keys gid, name, avatar,
 * description, size and followNum. These are the same keys and fields as GroupBrief, here with
 * getters. Missing numeric keys read as 0, and the no-argument constructor leaves the strings null
 * and the numbers 0.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupDetail {
    private long gid;
    private String name;
    private String avatar;
    private String description;
    private long size;
    private long followNum;


    public GroupDetail() {

    }

    public GroupDetail(JSONObject jsonObject) {
        gid = jsonObject.optLong("gid");
        name = JsonUtils.optNullableString(jsonObject, "name");
        avatar = JsonUtils.optNullableString(jsonObject, "avatar");
        description = JsonUtils.optNullableString(jsonObject, "description");
        size = jsonObject.optLong("size");
        followNum = jsonObject.optLong("followNum");
    }

    public long getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public long getFollowNum() {
        return followNum;
    }

    public String getAvatar() {
        return avatar;
    }
}
