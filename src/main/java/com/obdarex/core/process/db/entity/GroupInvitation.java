/*
 * Holds one group invitation record read from a server JSON object or set field by field. The JSON
 * constructor fills all thirteen fields, most from keys of the same name, with createDt and
 * updateDt feeding the two timestamps. The shared updateTimeComparator sorts invitations with the
 * latest update first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupInvitation {

    /**
     * Shared instance with no state of its own, sorting by descending updateTime as defined in
     * GroupInvitationUpdateTimeComparator.
     */
    public static Comparator<GroupInvitation> updateTimeComparator = new GroupInvitationUpdateTimeComparator();

    private long pid;
    private long gid;
    private long uid;
    private long toUid;
    private int verifyType;
    private String groupName;
    private String inviteUserName;
    private int avatarType;
    private String avatar;
    private int status;
    private long createTime;
    private long updateTime;
    private String content;

    public GroupInvitation() {
    }

    /**
     * Assigns every field. Numeric keys that are absent or not numbers give 0, and string keys are
     * read through JsonUtils.optNullableString.
     */
    public GroupInvitation(JSONObject json) {
        this.pid = json.optLong("pid");
        this.gid = json.optLong("gid");
        this.uid = json.optLong("uid");
        this.toUid = json.optLong("toUid");
        this.status = json.optInt("status");
        this.verifyType = json.optInt("verifyType");
        this.groupName = JsonUtils.optNullableString(json, "groupName");
        this.inviteUserName = JsonUtils.optNullableString(json, "inviteUserName");
        this.avatarType = json.optInt("avatarType");
        this.avatar = JsonUtils.optNullableString(json, "avatar");
        this.createTime = json.optInt("createDt");
        this.updateTime = json.optInt("updateDt");
        this.content = JsonUtils.optNullableString(json, "content");

    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getInviteUserName() {
        return inviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        this.inviteUserName = inviteUserName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
