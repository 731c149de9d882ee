/*
 * Serializable holder of a group's id, name and avatar parsed from JSON. The name comes from key
 * "gname" and the avatar from key "url", both read through the socket package's JsonUtils rather
 * than the sdk one.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.obdarex.core.socket.json.JsonUtils;

public class GroupInfo implements Serializable {
    private long gid;
    private String name;
    private String avatar;

    public GroupInfo() {

    }

    public GroupInfo(JSONObject jsonObject) {
        gid = jsonObject.optLong("gid");
        name = JsonUtils.optNullableString(jsonObject, "gname");
        avatar = JsonUtils.optNullableString(jsonObject, "url");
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
}
