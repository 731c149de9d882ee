/*
 * Holds one contact entry of a device account, filled from a server JSON object or an Android
 * Parcel and written back to a Parcel for passing between components. Fields round-trip through
 * writeToParcel and readFromParcel in one fixed order. remark is the exception: it is neither read
 * from JSON nor parceled, so it exists only on the instance setRemark was called on. The second
 * group of getters gives the same fields under the names the contact screens use, turning zero or
 * null values into empty strings where a string is returned.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtil;

import java.util.Comparator;

import org.json.JSONObject;

public class JyQLoveContact implements Parcelable {

    private long id;
    private long uid;
    private long tarUid;
    private long tarMobile;
    private String tarNickname;
    private String avatar;
    private int status;
    private int type;
    private long createTime;
    private long updateTime;
    private String guid;
    /**
     * Set only through setRemark, so an instance built from JSON or rebuilt from a Parcel starts
     * with remark null.
     */
    private String remark;
    private int position;
    private int agree;
    private long userCode;
    private long tarGid;

    public JyQLoveContact() {
    }

    /**
     * Absent numeric keys become 0. "remark" is not read here even when the object carries it.
     */
    public JyQLoveContact(JSONObject jsonObject) {
        id = jsonObject.optLong("id");
        uid = jsonObject.optLong("uid");
        tarUid = jsonObject.optLong("tarUid");
        tarMobile = jsonObject.optLong("tarMobile");
        tarNickname = JsonUtil.optNullableString(jsonObject, "tarNickname");
        avatar = JsonUtil.optNullableString(jsonObject, "avatar");
        status = jsonObject.optInt("status");
        type = jsonObject.optInt("type");
        createTime = jsonObject.optLong("createTime");
        updateTime = jsonObject.optLong("updateTime");
        guid = JsonUtil.optNullableString(jsonObject, "guid");
        position = jsonObject.optInt("position");
        agree = jsonObject.optInt("agree");
        userCode = jsonObject.optLong("userCode");
        tarGid = jsonObject.optLong("tarGid");
    }

    public JyQLoveContact(Parcel src) {
        readFromParcel(src);
    }

    public long getId() {
        return id;
    }

    public long getTarUid() {
        return tarUid;
    }

    public long getTarMobile() {
        return tarMobile;
    }

    public String getTarNickname() {
        return tarNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    // 实现Parcelable接口需要重写的方法
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen fields in declaration order with remark skipped. readFromParcel reads the same
        // sequence.
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeLong(tarUid);
        dest.writeLong(tarMobile);
        dest.writeString(tarNickname);
        dest.writeString(avatar);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(guid);
        dest.writeInt(position);
        dest.writeInt(agree);
        dest.writeLong(userCode);
        dest.writeLong(tarGid);
    }

    public void readFromParcel(Parcel src) {
        id = src.readLong();
        uid = src.readLong();
        tarUid = src.readLong();
        tarMobile = src.readLong();
        tarNickname = src.readString();
        avatar = src.readString();
        status = src.readInt();
        type = src.readInt();
        createTime = src.readLong();
        updateTime = src.readLong();
        guid = src.readString();
        position = src.readInt();
        agree = src.readInt();
        userCode = src.readLong();
        tarGid = src.readLong();
    }

    // 实现CREATOR
    public static final Parcelable.Creator<JyQLoveContact> CREATOR = new JyQLoveContactCreator();

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Static and not final, so reassigning it changes the ordering for every user of this field.
     */
    public static Comparator<JyQLoveContact> comparator = new JyQLoveContactComparator();

    public String getGuid() {
        return guid;
    }

    public int getPosition() {
        return position;
    }

    public long getUserCode() {
        return userCode;
    }

    public long getTarGid() {
        return tarGid;
    }

    // The contact screens' names for the fields above.
    public String getContactId() {
        // Decimal text of id: id 42 gives "42".
        return String.valueOf(id);
    }

    public String getMobile() {
        // A tarMobile of 0, which the JSON constructor leaves when the key is missing, becomes "".
        // Any other value becomes its decimal text: 123456 gives "123456".
        return tarMobile == 0 ? "" : String.valueOf(tarMobile);
    }

    public String getName() {
        // Never returns null: a null nickname becomes "".
        return tarNickname == null ? "" : tarNickname;
    }

    /**
     * getIndex and getSlot both return position, the same value as getPosition.
     */
    public int getIndex() {
        return position;
    }

    public int getSlot() {
        return position;
    }

    public String getKey() {
        return guid;
    }

    public long getUserId() {
        return tarUid;
    }

    public long getPhone() {
        return tarMobile;
    }

    public String getAvatarPath() {
        return avatar;
    }

    public long getQinjianCode() {
        return userCode;
    }

    /** The numbers the phone-book picker matches: the contact's mobile. */
    public java.util.List<String> getPhones() {
        // Always a one-element list holding getMobile(), so the element is "" when tarMobile is 0.
        // The list from Collections.singletonList cannot be modified.
        return java.util.Collections.singletonList(getMobile());
    }

    /** 1 while the contact is on the device (may call it), 0 once deleted. */
    public int getPrivilege() {
        // Any status other than 0, such as 1 or -1, maps to 0.
        return status == 0 ? 1 : 0;
    }

    /** The contact's relation to the device: its type as the editors keep it ("0", "1", ...). */
    public String getRelation() {
        // Decimal text of type: type 2 gives "2".
        return String.valueOf(type);
    }
}
