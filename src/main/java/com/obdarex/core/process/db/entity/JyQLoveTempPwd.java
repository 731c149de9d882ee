/*
 * Holds a temporary password and its expiry value, read from a server JSON object or an Android
 * Parcel and exposed only through getters. The JSON constructor leaves expired at 0 when the key
 * is missing. writeToParcel and readFromParcel both use the order expired, then pwd.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtil;

import org.json.JSONObject;

public class JyQLoveTempPwd implements Parcelable {

    private long expired;
    private String pwd;

    public JyQLoveTempPwd() {
    }

    public JyQLoveTempPwd(JSONObject jsonObject) {
        expired = jsonObject.optLong("expired");
        pwd = JsonUtil.optNullableString(jsonObject, "pwd");
    }

    public JyQLoveTempPwd(Parcel src) {
        readFromParcel(src);
    }

    // 实现Parcelable接口需要重写的方法
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(expired);
        dest.writeString(pwd);
    }

    public void readFromParcel(Parcel src) {
        expired = src.readLong();
        pwd = src.readString();
    }

    public static final Parcelable.Creator<JyQLoveTempPwd> CREATOR = new JyQLoveTempPwdCreator();

    public long getExpired() {
        return expired;
    }

    public String getPwd() {
        return pwd;
    }

}
