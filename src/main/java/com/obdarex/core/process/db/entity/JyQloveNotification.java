/*
 * Holds one confirm record, built from an element of the confirm list or from a Parcel, and
 * written back to a Parcel in the order it is read. The createTime and updateTime values are
 * stored as int and read with optInt. Equality and hash use id alone, so records with the same id
 * match regardless of the other fields.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtil;

import org.json.JSONObject;

public class JyQloveNotification implements Parcelable {

    private int id;
    private String guid;
    private String uid;
    private String tarUid;
    private int status;
    private int createTime;
    private int updateTime;
    private String userCode;

    @Override
    public String toString() {
        return "JyQloveNotification{" +
                "id=" + id +
                ", guid='" + guid + '\'' +
                ", uid='" + uid + '\'' +
                ", tarUid='" + tarUid + '\'' +
                ", status=" + status +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", userCode='" + userCode + '\'' +
                '}';
    }

    public JyQloveNotification() {
    }

    /**
     * A missing numeric key gives 0, and the four string fields go through
     * JsonUtil.optNullableString.
     */
    public JyQloveNotification(JSONObject jsonObject){

        this.id = jsonObject.optInt("id");
        this.guid = JsonUtil.optNullableString(jsonObject, "guid");
        this.uid = JsonUtil.optNullableString(jsonObject, "uid");
        this.tarUid = JsonUtil.optNullableString(jsonObject, "tarUid");
        this.status = jsonObject.optInt("status");
        this.createTime = jsonObject.optInt("createTime");
        this.updateTime = jsonObject.optInt("updateTime");
        this.userCode = JsonUtil.optNullableString(jsonObject, "userCode");

    }
    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and keep that name.
     */
    public static final Parcelable.Creator<JyQloveNotification> CREATOR = new JyQloveNotificationCreator();

    public int getId() {
        return id;
    }

    public JyQloveNotification(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads must follow writeToParcel exactly: int, three strings, three ints, string. A mismatch
     * shifts every later field.
     */
    private void readFromParcel(Parcel in){
        id = in.readInt();
        guid = in.readString();
        uid = in.readString();
        tarUid  = in.readString();
        status = in.readInt();
        createTime = in.readInt();
        updateTime = in.readInt();
        userCode = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in readFromParcel.
        dest.writeInt(id);
        dest.writeString(guid);
        dest.writeString(uid);
        dest.writeString(tarUid);
        dest.writeInt(status);
        dest.writeInt(createTime);
        dest.writeInt(updateTime);
        dest.writeString(userCode);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31 + id, for example id 7 gives 38. It matches equals, which also compares
        // id only.
        result = prime * result + getId();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        JyQloveNotification other = (JyQloveNotification) obj;
        // Only ids are compared, so status and userCode do not affect equality.
        if (getId() != other.getId())
            return false;

        return true;
    }
}
