/*
 * Holds a group's id, name, avatar, description, size and follow count read from a JSON object.
 * Missing numeric keys read as 0, and the no-argument constructor leaves every field at its
 * default.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupBrief {
    private long gid;
    private String name;
    private String avatar;
    private String description;
    private long size;
    private long followNum;


    public GroupBrief() {

    }

    public GroupBrief(JSONObject jsonObject) {
        gid = jsonObject.optLong("gid");
        name = JsonUtils.optNullableString(jsonObject, "name");
        avatar = JsonUtils.optNullableString(jsonObject, "avatar");
        description = JsonUtils.optNullableString(jsonObject, "description");
        size = jsonObject.optLong("size");
        followNum = jsonObject.optLong("followNum");
    }
}
