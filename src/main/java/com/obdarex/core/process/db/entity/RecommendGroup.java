/*
 * Parses one recommended group from a JSON object in its constructor; Recommendation builds its
 * group list from these.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * A recommended group: id, name, avatar, profile and size.
 */
public class RecommendGroup {
    private long gid;
    private String name;
    private String avatar;
    private String description;
    private int memberCount;

    /**
     * A null json throws NullPointerException on the first optLong, since the object is used
     * without a check.
     */
    public RecommendGroup(JSONObject json) {
        // A missing gid or member_count reads as 0; the text fields come from
        // JsonUtils.optNullableString.
        gid = json.optLong("gid");
        name = JsonUtils.optNullableString(json, "name");
        avatar = JsonUtils.optNullableString(json, "avatar");
        description = JsonUtils.optNullableString(json, "description");
        memberCount = json.optInt("member_count");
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

    public String getDescription() {
        return description;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
