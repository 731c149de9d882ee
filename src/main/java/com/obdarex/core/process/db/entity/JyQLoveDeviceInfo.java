/*
 * Holds a device account as the server describes it, built from a JSON object plus a role the
 * caller supplies, or from an Android Parcel. Identity is uid alone: equals and hashCode look only
 * at uid, so two records with the same uid but different roles or names are equal. writeToParcel
 * and readFromParcel share one field order that differs from the declaration order. Many getters,
 * and some setters, are second names for uid, userCode, qMobile, alias, avatar, inOnline and type,
 * so setting a field under one name changes what every alias getter returns.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtil;

import java.util.Comparator;

import org.json.JSONObject;

public class JyQLoveDeviceInfo implements Parcelable {

    private long uid;
    private String name;
    private String avatar;
    private String userCode;
    private int inOnline;
    private String devId;
    private String areaId;
    private String area;
    private String qMobile;
    /**
     * Not read from JSON. The constructor takes it as an argument, so the same JSON object yields
     * a different role depending on the value passed.
     */
    private int role;
    /**
     * Not read from JSON. It is set only through setAlias or setRemark, or restored from a Parcel.
     */
    private String alias;
    private int type;

    public JyQLoveDeviceInfo() {
    }

    /**
     * The JSON key for devId is spelled "devID". alias stays null, and missing numeric keys become
     * 0.
     */
    public JyQLoveDeviceInfo(JSONObject jsonObject, int role) {
        uid = jsonObject.optLong("uid");
        name = JsonUtil.optNullableString(jsonObject, "name");
        avatar = JsonUtil.optNullableString(jsonObject, "avatar");
        userCode = JsonUtil.optNullableString(jsonObject, "userCode");
        inOnline = jsonObject.optInt("inOnline");
        devId = JsonUtil.optNullableString(jsonObject, "devID");
        areaId = JsonUtil.optNullableString(jsonObject, "areaId");
        area = JsonUtil.optNullableString(jsonObject, "area");
        qMobile = JsonUtil.optNullableString(jsonObject, "qMobile");
        type = jsonObject.optInt("type");
        this.role = role;
    }

    public JyQLoveDeviceInfo(Parcel src) {
        readFromParcel(src);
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

    public int getInOnline() {
        return inOnline;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getQMobile() {
        return qMobile;
    }

    public void setQMobile(String qloveMobile) {
        qMobile = qloveMobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    // 实现Parcelable接口需要重写的方法
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is uid, name, avatar, userCode, inOnline, devId, qMobile, area, role, areaId,
        // alias, type. readFromParcel must read exactly this sequence, since any mismatch shifts
        // every later value into the wrong field.
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(userCode);
        dest.writeInt(inOnline);
        dest.writeString(devId);
        dest.writeString(qMobile);
        dest.writeString(area);
        dest.writeInt(role);
        dest.writeString(areaId);
        dest.writeString(alias);
        dest.writeInt(type);
    }

    public void readFromParcel(Parcel src) {
        uid = src.readLong();
        name = src.readString();
        avatar = src.readString();
        userCode = src.readString();
        inOnline = src.readInt();
        devId = src.readString();
        qMobile = src.readString();
        area = src.readString();
        role = src.readInt();
        areaId = src.readString();
        alias = src.readString();
        type = src.readInt();
    }

    public static final Parcelable.Creator<JyQLoveDeviceInfo> CREATOR = new JyQLoveDeviceInfoCreator();

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The cast keeps only the low 32 bits of 31 + uid, so uid 5 gives 36. Changing uid through
        // setUid or setId while the object is a hash-set element or map key leaves it filed under
        // its old hash.
        result = (int) (prime * result + getUid());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a base instance with
        // the same uid.
        if (getClass() != obj.getClass())
            return false;
        JyQLoveDeviceInfo ri = (JyQLoveDeviceInfo) obj;
        // Only uid is compared. name, role, alias and the other fields are ignored.
        if (getUid() != ri.getUid())
            return false;
        return true;
    }

    // The device screens' names for the fields above: the device is addressed by its account uid.
    public long getDeviceId() {
        return uid;
    }

    public long getUserId() {
        return uid;
    }

    public long getAccountId() {
        return uid;
    }

    /**
     * Another setter for uid, so it also changes equals and hashCode.
     */
    public void setId(long id) {
        uid = id;
    }

    public String getCode() {
        return userCode;
    }

    public String getPhoneNumber() {
        return qMobile;
    }

    public String getPhone() {
        return qMobile;
    }

    public String getMobile() {
        return qMobile;
    }

    public void setPhoneNumber(String phoneNumber) {
        qMobile = phoneNumber;
    }

    public String getRemark() {
        return alias;
    }

    public String getRemarkName() {
        return alias;
    }

    public void setRemark(String remark) {
        alias = remark;
    }

    /** The remark when one is set, else the device's own name. */
    public String getDisplayName() {
        // Falls back to name only when alias is null or zero-length, so an alias of a single space
        // is returned as it is. With alias null and name "Kitchen" the result is "Kitchen". With
        // alias "Gran" the result is "Gran". The result is null when both alias and name are
        // missing.
        return alias == null || alias.length() == 0 ? name : alias;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public int getOnlineStatus() {
        return inOnline;
    }

    public int getType() {
        return type;
    }

    public int getDeviceType() {
        return type;
    }

    /** The device's relation to the user as the device editor sends it: its role. */
    public String getRelation() {
        // Decimal text of role: role 2, which the bind reply gives to entries of its "admin"
        // array, gives "2".
        return String.valueOf(role);
    }

    /**
     * Static and not final, so reassigning it changes the ordering for every user of this field.
     */
    public static Comparator<JyQLoveDeviceInfo> comparator = new JyQLoveDeviceInfoComparator();
}
