/*
 * Holds one group member's uid, nums, nick, avatar and join time. It is Serializable and is filled
 * either field by field through setters or in one step from a JSON object.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupMember implements Serializable{

    private long uid; //成员uid
    private long nums;
    private String nick; //成员昵称
    private String avatar; //成员头像url

    private long enterGroupTime;//成员加入圈子的时间

    /**
     * Missing numeric keys become 0 through optLong. The join time comes from the key
     * user_enter_group_time, not from a key named after the field.
     */
    public GroupMember(JSONObject object) {
        setUid(object.optLong("uid"));
        setNums(object.optLong("nums"));
        setNick(JsonUtils.optNullableString(object, "nick"));
        setAvatar(JsonUtils.optNullableString(object, "avatar"));
        setEnterGroupTime(object.optLong("user_enter_group_time"));
    }

    /**
     * Leaves every field at its default value (0 or null) for the caller to set.
     */
    public GroupMember() {

    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getNums() {
        return nums;
    }

    public void setNums(long nums) {
        this.nums = nums;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getEnterGroupTime() {
        return enterGroupTime;
    }

    public void setEnterGroupTime(long enterGroupTime) {
        this.enterGroupTime = enterGroupTime;
    }
}
