/*
 * Holds a user's profile, either decoded from a JSON object or filled through setters.
 * UserProfileRequestEntity then reads only the fields its flags select. The JSON constructor reads
 * strings through JsonUtils.optNullableString and numbers through optInt or optLong, so a missing
 * numeric key becomes 0. mobile has a getter but no setter, so only the JSON constructor sets it.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class UserProfile {

    private long uid;
    private String name;
    private String avatar;
    /**
     * type is sent together with avatar under request flag 2.
     */
    private int type;
    /**
     * Sent as its decimal string under request flag 8.
     */
    private long birthday;
    /**
     * Under request flag 16, area is sent even when empty, while province, city and district are
     * sent only when non-empty.
     */
    private String area;
    private String province;
    private String city;
    private String district;
    private String mobile;
    // 性别
    private int gender;
    private long createTime;
    private long updateTime;
    /**
     * worldAvatar and worldName have their own request flags, 22 and 20, separate from avatar
     * (flag 2) and name (flag 1).
     */
    private String worldAvatar;
    private String worldName;


    public UserProfile() {

    }

    public UserProfile(JSONObject json) {
        uid = json.optLong("uid");
        name = JsonUtils.optNullableString(json, "name");
        type = json.optInt("type");
        avatar = JsonUtils.optNullableString(json, "avatar");
        birthday = json.optLong("birthday");
        area = JsonUtils.optNullableString(json, "area");
        province = JsonUtils.optNullableString(json, "province");
        city = JsonUtils.optNullableString(json, "city");
        district = JsonUtils.optNullableString(json, "district");
        mobile = JsonUtils.optNullableString(json, "mobile");
        gender = json.optInt("gender");
        createTime = json.optInt("createTime");
        updateTime = json.optLong("updateTime");
        worldAvatar = JsonUtils.optNullableString(json, "worldAvatar");
        worldName = JsonUtils.optNullableString(json, "worldName");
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

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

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
}
