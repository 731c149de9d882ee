/*
 * Describes a chat video by file url, size and length, and converts it to and from a JSON string
 * and a Parcel.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JyChatVideo implements Parcelable {

    private String fileUrl;
    private int fileSize;
    private int fileLen;



    /**
     * Null or empty input leaves the url null and both numbers 0; a missing numeric key also gives
     * 0 through optInt, and malformed JSON is printed and leaves all three fields unset.
     */
    public JyChatVideo(String video) {
        if (!TextUtils.isEmpty(video)) {
            try {
                JSONObject json = new JSONObject(video);
                fileUrl = JsonUtils.optNullableString(json, "fileurl");
                fileSize = json.optInt("filesize");
                fileLen = json.optInt("filelen");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the keys the string constructor reads, so for a non-null url, new
     * JyChatVideo(v.toJson()) gives back the same three values.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("fileurl", fileUrl);
            json.put("filesize", fileSize);
            json.put("filelen", fileLen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }


    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }





    public JyChatVideo() {

    }

    public JyChatVideo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads url, size and length in the order writeToParcel writes them; changing one side alone
     * would shift every later value.
     */
    public void readFromParcel(Parcel in) {
        this.fileUrl = in.readString();
        this.fileSize = in.readInt();
        this.fileLen = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileUrl);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.fileLen);
    }

    /**
     * Android finds this static field by name when recreating a video from a Parcel.
     */
    public static final Creator<JyChatVideo> CREATOR = new JyChatVideoCreator();


}
