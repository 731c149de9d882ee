/*
 * Holds one system notification record, filled either from a server JSON object or from a Parcel,
 * and written back to a Parcel in the same field order that readFromParcel reads it. Identity for
 * equals and hashCode rests on id alone, so two records with the same id but different content or
 * read state count as equal in sets and maps. Because the class also implements Comparator, any
 * instance can sort a list of records by createTime.
 */
package com.obdarex.core.httputils;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtil;

import java.util.Comparator;

import org.json.JSONObject;

public class JyQloveSysNotification implements Parcelable, Comparator {
    private long id;
    private int categoryType;
    private long toUid;
    private long fromUid;
    private long createTime;
    private long updateTime;
    private String content;
    private int isRead;
    private String confirmId;

    @Override
    public String toString() {
        return "JyQloveSysNotification{" +
                "id=" + id +
                ", categoryType=" + categoryType +
                ", toUid='" + toUid + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", content='" + content + '\'' +
                ", isRead=" + isRead +
                ", confirmId='" + confirmId + '\'' +
                '}';
    }

    public long getId() {
        return id;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getConfirmId() {
        return confirmId;
    }


    public JyQloveSysNotification(){

    }
    /**
     * A missing numeric key becomes 0 through optLong and optInt, so a record with no "isRead" key
     * reads as 0. The two string fields go through JsonUtil.optNullableString instead.
     */
    public JyQloveSysNotification(JSONObject jsonObject){
        this.id = jsonObject.optLong("id");
        this.categoryType = jsonObject.optInt("categoryType");
        this.toUid = jsonObject.optLong("toUid");
        this.fromUid = jsonObject.optLong("fromUid");
        this.createTime = jsonObject.optLong("createTime");
        this.updateTime = jsonObject.optLong("updateTime");
        this.content = JsonUtil.optNullableString(jsonObject, "content");
        this.isRead = jsonObject.optInt("isRead");
        this.confirmId = JsonUtil.optNullableString(jsonObject, "confirmId");

    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and keep that name.
     */
    public static final Creator<JyQloveSysNotification> CREATOR = new JyQloveSysNotificationCreator();

    public JyQloveSysNotification(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads must follow writeToParcel exactly: long, int, four longs, string, int, string.
     * Swapping any two steps shifts every later field.
     */
    private void readFromParcel(Parcel in){
        id = in.readLong();
        categoryType = in.readInt();
        toUid = in.readLong();
        fromUid = in.readLong();
        createTime = in.readLong();
        updateTime = in.readLong();
        content = in.readString();
        isRead = in.readInt();
        confirmId = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in readFromParcel.
        dest.writeLong(id);
        dest.writeInt(categoryType);
        dest.writeLong(toUid);
        dest.writeLong(fromUid);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(content);
        dest.writeInt(isRead);
        dest.writeString(confirmId);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only id feeds the hash, which keeps it consistent with equals. The long sum is cast to
        // int, so id 5 gives 31 + 5 = 36.
        result = (int) (prime * result + getId());
        return result;
    }

    /**
     * Sorts newest first: a larger createTime on the first item returns -1. Equal times return 0.
     */
    @Override
    public int compare(Object o1, Object o2) {
        JyQloveSysNotification item1 = (JyQloveSysNotification) o1;
        JyQloveSysNotification item2 = (JyQloveSysNotification) o2;
        // Example: item1 created at 2000 and item2 at 1000 gives -1, so item1 sorts first.
        // Swapping the arguments gives 1.
        return item1.getCreateTime() > item2.getCreateTime() ? -1
                : (item1.getCreateTime() < item2.getCreateTime() ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        JyQloveSysNotification other = (JyQloveSysNotification) obj;
        // Only ids are compared, so content, isRead and the times play no part in equality.
        if (getId() != other.getId())
            return false;

        return true;
    }
}
