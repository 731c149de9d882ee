/*
 * Holds one group request record from a server JSON object or from setters. Two client-side
 * values, localId and flags, are not touched by the JSON constructor. The shared
 * updateTimeComparator sorts requests with the latest update first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupRequest {

    /**
     * Shared instance with no state of its own, sorting by descending updateTime.
     */
    public static Comparator<GroupRequest> updateTimeComparator = new GroupRequestUpdateTimeComparator();

    /**
     * Starts at -1 and stays there until setLocalId is called; neither constructor assigns it.
     */
    private long localId = -1;
    private long groupId;
    private long userId;
    private long toUserId;
    private int status;
    private int verify;
    private int verifyType;
    private String groupName;
    private int size;
    private int avatarType;
    private String avatar;
    private String inviteUserName;
    private long createTime;
    private long updateTime;
    /**
     * Not read from JSON and changed only by setFlags, so records built from JSON start at 0.
     */
    private int flags;

    public GroupRequest() {
    }

    /**
     * Fills every field except localId and flags. Numeric keys that are missing read as 0.
     */
    public GroupRequest(JSONObject json) {
        this.groupId = json.optLong("gid");
        this.userId = json.optLong("uid");
        this.toUserId = json.optLong("toUid");
        this.status = json.optInt("status");
        this.groupName = JsonUtils.optNullableString(json, "groupName");
        this.size = json.optInt("size");
        this.avatarType = json.optInt("avatarType");
        this.avatar = JsonUtils.optNullableString(json, "avatar");
        this.inviteUserName = JsonUtils.optNullableString(json, "inviteUserName");
        this.verify = json.optInt("verify");
        this.verifyType = json.optInt("verifyType");
        this.createTime = json.optLong("createDt");
        this.updateTime = json.optLong("updateDt");
    }

    public long getGroupId() {
        return groupId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInviteUserName() {
        return inviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        this.inviteUserName = inviteUserName;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

}
