/*
 * Holds one contact record, filled either through setters or from a server JSON object whose keys
 * (uid, gid, createDt, status and others) map onto the fields. Three shared comparators sort lists
 * of contacts by uid, by creation time or by sort key; the uid and create-time comparators read
 * the package-private fields directly. The display avatar is chosen at read time from the custom
 * avatar and the server avatar. The active flag is assigned only in the JSON constructor.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

public class Contact {

    /**
     * Shared comparator instances with no state of their own, so one instance per ordering serves
     * every sort.
     */
    public static Comparator<Contact> uidComparator = new ContactUidComparator();
    public static Comparator<Contact> createTimeComparator = new ContactCreateTimeComparator();
    public static Comparator<Contact> nameComparator = new ContactNameComparator();

    private long id;
    /**
     * Package-private, as is createTime, so ContactUidComparator and ContactCreateTimeComparator
     * in this package can read it without a getter.
     */
    long uid;
    private long groupId;
    private int master;
    private String nickname;
    private int avatarType;
    private String avatar;
    private String customAvatar;
    private int publicBirthday;
    private int publicMobile;
    private int status;
    long createTime;
    private long updateTime;

    private int feedNotify;
    private int chatNotify;

    /**
     * Key used by ContactNameComparator, where "@" sorts ahead of every other key and "#" after
     * them. It is set only through setSortKey, so set it on every contact before sorting by name.
     */
    private String sortKey;

    /**
     * Assigned only by the JSON constructor, true when status is 2. There is no setter, so
     * contacts built with the no-arg constructor stay inactive, and setStatus leaves it unchanged.
     */
    private boolean active;

    private ContactInfo detail;

    public Contact() {
    }

    /**
     * Numeric keys that are missing or not numbers come out as 0 through optInt and optLong. id,
     * customAvatar, sortKey and detail are not read from JSON and keep their defaults.
     */
    public Contact(JSONObject json) {
        this.uid = json.optLong("uid");
        this.groupId = json.optLong("gid");
        this.master = json.optInt("master");
        this.nickname = JsonUtils.optNullableString(json, "nickname");
        this.avatar = JsonUtils.optNullableString(json, "avatar");
        this.avatarType = json.optInt("avatarType");
        this.publicBirthday = json.optInt("publicBirthday");
        this.publicMobile = json.optInt("publicMobile");
        this.createTime = json.optLong("createDt");
        this.updateTime = json.optLong("updateDt");
        this.feedNotify = json.optInt("feedNotify");
        this.chatNotify = json.optInt("chatNotify");
        this.status = json.optInt("status");
        // Derived from the same status value stored above: status 2 gives active true, status 1
        // gives false.
        this.active = json.optInt("status") == 2;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    /** The name the contact goes by here (its nickname). */
    public String getName() {
        return nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    /**
     * Prefers the custom avatar when it is non-empty and FileUtils.isFile accepts it. Otherwise it
     * falls back to the server avatar, even when that is null. The choice is made again on every
     * call and is not cached.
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

    public int getPublicBirthday() {
        return publicBirthday;
    }

    public void setPublicBirthday(int publicBirthday) {
        this.publicBirthday = publicBirthday;
    }

    public int getPublicMobile() {
        return publicMobile;
    }

    public void setPublicMobile(int publicMobile) {
        this.publicMobile = publicMobile;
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

    public boolean isActive() {
        return active;
    }

    public ContactInfo getDetail() {
        return detail;
    }

    public void setDetail(ContactInfo detail) {
        this.detail = detail;
    }

    public int getFeedNotify() {
        return feedNotify;
    }

    public void setFeedNotify(int feedNotify) {
        this.feedNotify = feedNotify;
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public int getChatNotify() {
        return chatNotify;
    }

    public void setChatNotify(int chatNotify) {
        this.chatNotify = chatNotify;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
