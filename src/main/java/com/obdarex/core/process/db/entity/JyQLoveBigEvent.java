/*
 * Holds one event record for a device account, filled from a server JSON object or from an Android
 * Parcel, and written back to a Parcel so it can pass between components. The JSON constructor
 * copies each key into the field of the same name. writeToParcel and readFromParcel must list the
 * fields in one shared order, which differs from the declaration order. Several getters are second
 * names for the same field, so callers using different naming schemes read one value.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtil;

import java.util.Comparator;

import org.json.JSONObject;

public class JyQLoveBigEvent implements Parcelable {

    private long id;
    private long uid;
    private String content;
    long time;
    private int type;
    private String size;
    private int status;
    private int contentType;
    private long createTime;
    private long updateTime;
    private String guid;

    public JyQLoveBigEvent() {
    }

    /**
     * Missing numeric keys read as 0 through optLong and optInt, so an object without "time" gives
     * time 0 instead of failing.
     */
    public JyQLoveBigEvent(JSONObject jsonObject) {
        id = jsonObject.optLong("id");
        uid = jsonObject.optLong("uid");
        content = JsonUtil.optNullableString(jsonObject, "content");
        time = jsonObject.optLong("time");
        type = jsonObject.optInt("type");
        size = JsonUtil.optNullableString(jsonObject, "size");
        status = jsonObject.optInt("status");
        contentType = jsonObject.optInt("contentType");
        createTime = jsonObject.optLong("createTime");
        updateTime = jsonObject.optLong("updateTime");
        guid = JsonUtil.optNullableString(jsonObject, "guid");
    }

    public JyQLoveBigEvent(Parcel src) {
        readFromParcel(src);
    }

    public long getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    public String getGuid() {
        return guid;
    }

    // 实现Parcelable接口需要重写的方法
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, with size right after content and before time, is the parcel format.
        // readFromParcel reads in this same order, and changing one without the other shifts every
        // later value into the wrong field.
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeString(content);
        dest.writeString(size);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(contentType);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(guid);
    }

    /**
     * Public, so it can also overwrite every field of an existing instance from the next values in
     * a parcel.
     */
    public void readFromParcel(Parcel src) {
        id = src.readLong();
        uid = src.readLong();
        content = src.readString();
        size = src.readString();
        time = src.readLong();
        type = src.readInt();
        status = src.readInt();
        contentType = src.readInt();
        createTime = src.readLong();
        updateTime = src.readLong();
        guid = src.readString();
    }

    // 实现CREATOR
    public static final Parcelable.Creator<JyQLoveBigEvent> CREATOR = new JyQLoveBigEventCreator();

    /**
     * A shared static instance that is not final, so reassigning it changes the ordering seen by
     * every user of this field.
     */
    public static Comparator<JyQLoveBigEvent> comparator = new JyQLoveBigEventComparator();


    public long getId() {
        return id;
    }

    /** The device the event belongs to (its account uid). */
    public long getDeviceId() {
        return uid;
    }

    public int getEventType() {
        return type;
    }

    /** 1 text, 2 picture. */
    public int getEventKind() {
        return contentType;
    }

    /**
     * Returns the same value as getId.
     */
    public long getEventId() {
        return id;
    }
}
