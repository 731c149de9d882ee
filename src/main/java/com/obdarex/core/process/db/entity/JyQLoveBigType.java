/*
 * Holds a named record with a numeric type and two timestamps, built empty and filled through
 * setters, or rebuilt from an Android Parcel. Only id and name have accessors. type and the two
 * times move only through writeToParcel and readFromParcel, which must keep one field order.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JyQLoveBigType implements Parcelable {

    private long id;
    private String name;
    private int type;
    private long createTime;
    private long updateTime;

    public JyQLoveBigType() {
    }

    public JyQLoveBigType(Parcel src) {
        readFromParcel(src);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 实现Parcelable接口需要重写的方法
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, type, createTime, updateTime must match readFromParcel exactly.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    public void readFromParcel(Parcel src) {
        id = src.readLong();
        name = src.readString();
        type = src.readInt();
        createTime = src.readLong();
        updateTime = src.readLong();
    }

    // 实现CREATOR
    public static final Creator<JyQLoveBigType> CREATOR = new JyQLoveBigTypeCreator();

}
