/*
 * Holds one group message parsed from JSON: message and news ids, group id, sender name, avatar
 * and uid, type, content, group name and creation time. The static comparator sorts lists of these
 * with the newest createTime first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupMessage {
    private long id;
    private long newsId;
    private long gid;
    private String userName;
    private String userAvatar;
    private long uid;
    private int type;
    private String content;
    private String groupName;
    /**
     * Package-private so that GroupMessageTimeComparator can read it directly. Only the JSON
     * constructor assigns it.
     */
    long createTime;

    public GroupMessage() {

    }

    /**
     * A missing numeric key reads as 0. So a message without createTime sorts after every message
     * with a positive createTime under the static comparator.
     */
    public GroupMessage(JSONObject json) {
        id = json.optLong("id");
        newsId = json.optLong("newsId");
        gid = json.optLong("gid");
        userName = JsonUtils.optNullableString(json, "userName");
        userAvatar = JsonUtils.optNullableString(json, "userAvatar");
        uid = json.optLong("uid");
        type = json.optInt("type");
        content = JsonUtils.optNullableString(json, "content");
        groupName = JsonUtils.optNullableString(json, "groupName");
        createTime = json.optLong("createTime");
    }

    public long getNewsId() {
        return newsId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public static Comparator<GroupMessage> comparator = new GroupMessageTimeComparator();

    public long getGid() {
        return gid;
    }
}
