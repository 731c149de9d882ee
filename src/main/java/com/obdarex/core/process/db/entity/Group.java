/*
 * Holds one group record that comes either from a server JSON object or from setters, and can be
 * duplicated with copy. The JSON constructor fills the server-side fields, while ownerId,
 * customAvatar, sortOrder and extraTime are set only through setters. getDisplayAvatar picks
 * between the custom avatar and the server avatar at read time. The shared createTimeComparator
 * sorts groups newest first.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

public class Group {

    /**
     * Shared instance that sorts by descending createTime, as defined in
     * GroupCreateTimeComparator.
     */
    public static Comparator<Group> createTimeComparator = new GroupCreateTimeComparator();

    private long ownerId;
    private long groupId;
    /**
     * Public and also exposed through getSortOrder and setSortOrder, so it can be written either
     * way. copy carries it over.
     */
    public long sortOrder;
    
    private int type;
    private String name;
    private String avatar;
    private String customAvatar;
    private int avatarType;
    private int size;
    private int max;
    private int displayNickname;
    private int noDisturb;
    private int verify;
    private int verifyType;
    private long createTime;
    private long updateTime;
    private String description;
    private int publicDiscuss;
    private long extraTime;
    private String tagName;

    /**
     * Filled from status == 2 by the JSON constructor. Unlike in Contact, it can also be changed
     * through setActive.
     */
    private boolean active;

    public Group() {
    }

    /**
     * Copies each of the 21 fields through the setters. Every field is a primitive or an immutable
     * String, so the copy shares no mutable state, and editing it leaves the original untouched. A
     * field added to the class must also be added here, or the copy keeps that field's default.
     */
    public Group copy() {
        Group group = new Group();
        group.setOwnerId(ownerId);
        group.setGroupId(groupId);
        group.setType(type);
        group.setName(name);
        group.setAvatar(avatar);
        group.setCustomAvatar(customAvatar);
        group.setAvatarType(avatarType);
        group.setSize(size);
        group.setMax(max);
        group.setDisplayNickname(displayNickname);
        group.setNoDisturb(noDisturb);
        group.setVerify(verify);
        group.setVerifyType(verifyType);
        group.setCreateTime(createTime);
        group.setUpdateTime(updateTime);
        group.setPublicDiscuss(publicDiscuss);
        group.setDescription(description);
        group.setSortOrder(sortOrder);
        group.setActive(active);
        group.setExtraTime(extraTime);
        group.setTagName(tagName);
        return group;
    }

    /**
     * Numeric keys that are missing read as 0 through optInt and optLong. ownerId, customAvatar,
     * sortOrder and extraTime keep their defaults.
     */
    public Group(JSONObject json) {
        // has() chooses "gid" whenever that key is present and "id" otherwise. So {"gid":5,"id":9}
        // gives groupId 5, and {"id":9} gives 9.
        if (json.has("gid")) {
            this.groupId = json.optLong("gid");
        }else {
            this.groupId = json.optLong("id");
        }

        this.name = JsonUtils.optNullableString(json, "name");
        this.avatar = JsonUtils.optNullableString(json, "avatar");
        this.avatarType = json.optInt("avatarType");
        this.size = json.optInt("size");
        this.max = json.optInt("max");
        this.type = json.optInt("type");
        this.displayNickname = json.optInt("displayNickname");
        this.noDisturb = json.optInt("noDisturb");
        this.verify = json.optInt("verify");
        this.verifyType = json.optInt("verifyType");
        this.createTime = json.optLong("createDt");
        this.updateTime = json.optLong("updateDt");
        this.description = JsonUtils.optNullableString(json, "description");
        this.publicDiscuss = json.optInt("publicDiscuss");
        // The status value itself is not stored; only whether it equals 2.
        this.active = json.optInt("status") == 2;
        this.tagName = JsonUtils.optNullableString(json, "tagName");

    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns customAvatar when it is non-empty and FileUtils.isFile accepts it, otherwise avatar.
     * It is evaluated on each call.
     */
    public String getDisplayAvatar() {
        return (!TextUtils.isEmpty(getCustomAvatar()) && FileUtils.isFile(getCustomAvatar()))
                ? getCustomAvatar() : getAvatar();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getDisplayNickname() {
        return displayNickname;
    }

    public void setDisplayNickname(int displayNickname) {
        this.displayNickname = displayNickname;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getExtraTime() {
        return extraTime;
    }

    public void setExtraTime(long extraTime) {
        this.extraTime = extraTime;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
