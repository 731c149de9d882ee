/*
 * Holds one contact's profile, filled either from a JSON object or through setters: uid, name,
 * type, avatar, mobile, birthday, area, gender, update time, world name and avatar, and remark.
 * Gender and birthday are stored as strings and turned into numbers only when asked for. Both
 * conversions fall back to 0 when the text is empty or not numeric. getDisplayAvatar prefers a
 * local custom avatar over the server avatar, and the static comparator orders contacts by
 * sortKey.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

public class ContactInfo {
    private long id;
    private long uid;
    private String name;
    private int type;
    private String avatar;
    private String mobile;
    private String birthday;
    private String area;
    private String gender;
    private long updateTime;
    private String sortKey;

    private String customAvatar;

    private String worldName;
    private String worldAvatar;
    private String remark;

    public ContactInfo() {

    }

    /**
     * Reads the JSON keys that share the field names, with missing numeric keys giving 0. The id,
     * sortKey and customAvatar fields are not read here and keep their defaults.
     */
    public ContactInfo(JSONObject jsonObject) {
        uid = jsonObject.optLong("uid");
        name = JsonUtils.optNullableString(jsonObject, "name");
        type = jsonObject.optInt("type");
        avatar = JsonUtils.optNullableString(jsonObject, "avatar");
        birthday = JsonUtils.optNullableString(jsonObject, "birthday");
        area = JsonUtils.optNullableString(jsonObject, "area");
        mobile = JsonUtils.optNullableString(jsonObject, "mobile");
        gender = JsonUtils.optNullableString(jsonObject, "gender");
        updateTime = jsonObject.optLong("updateTime");
        worldName = JsonUtils.optNullableString(jsonObject, "worldName");
        worldAvatar = JsonUtils.optNullableString(jsonObject, "worldAvatar");
        remark = JsonUtils.optNullableString(jsonObject, "remark");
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parses gender with Integer.valueOf: "2" gives 2, while an empty value or "male" gives 0,
     * because any exception is swallowed.
     */
    public int getGenderCode() {
        int genderCode = 0;
        if (hasGender()) {
            try {
                genderCode = Integer.valueOf(gender);
            } catch (Exception ignored) {
                genderCode = 0;
            }
        }
        return genderCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns customAvatar only when it is non-empty and FileUtils.isFile accepts it. Otherwise it
     * returns the server avatar, which may be null.
     */
    public String getDisplayAvatar() {
        if (!TextUtils.isEmpty(getCustomAvatar())
                && FileUtils.isFile(getCustomAvatar())) {
            return getCustomAvatar();
        }
        return getAvatar();
    }

    /**
     * Parses birthday as a long. An empty, unset or non-numeric birthday and the text "0" all give
     * 0; hasBirthday is what tells the empty case apart.
     */
    public long getBirthdayMillis() {
        long birthdayMillis = 0;
        try {
            if (!TextUtils.isEmpty(birthday)) {
                birthdayMillis = Long.valueOf(birthday);
            }
        } catch (Exception ignored) {
            birthdayMillis = 0;
        }
        return birthdayMillis;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * ContactSortComparator calls equals on this value, so every contact must have a non-null
     * sortKey before a list is sorted with the static comparator.
     */
    public String getSortKey() {
        return sortKey;
    }

    public boolean hasGender() {
        return !TextUtils.isEmpty(gender);
    }

    public boolean hasBirthday() {
        return !TextUtils.isEmpty(birthday);
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    /**
     * Shared ContactSortComparator instance: keys of "@" come first, keys of "#" come last, and
     * all other keys follow String order.
     */
    public static Comparator<ContactInfo> comparator = new ContactSortComparator();

    public String getWorldName() {
        return worldName;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    public String getWorldAvatar() {
        return worldAvatar;
    }

    public void setWorldAvatar(String worldAvatar) {
        this.worldAvatar = worldAvatar;
    }

    /** The name the current user gave this contact, if any. */
    public String getRemark() {
        return remark;
    }
}
