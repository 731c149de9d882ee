/*
 * Carries one group album photo: its ids, owner uid, url, status, size text, creation time and tag
 * count. It is filled either from a server JSON object or from a Parcel, and written back with
 * writeToParcel. status, createTime and tagNums can be set only through the constructors, since
 * they have no setters.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class JyGroupAlbumPhoto extends EmptyEntity implements Parcelable {
    private long photoId;
    private long uid;
    private long albumId;
    private long newsId;
    private String photoUrl;
    private int status;
    private String size;
    private long createTime;
    private int tagNums;

    public JyGroupAlbumPhoto() {

    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Rebuilds a photo from a Parcel by reading its fields in writeToParcel order.
     */
    public JyGroupAlbumPhoto(Parcel in) {
        readFromParcel(in);
    }

    public int getTagNums() {
        return tagNums;
    }

    /**
     * The read order must equal the writeToParcel order: photoId, uid, albumId, newsId, photoUrl,
     * status, size, createTime, tagNums.
     */
    public void readFromParcel(Parcel in) {
        this.photoId = in.readLong();
        this.uid = in.readLong();
        this.albumId = in.readLong();
        this.newsId = in.readLong();
        this.photoUrl = in.readString();
        this.status = in.readInt();
        this.size = in.readString();
        this.createTime = in.readLong();
        this.tagNums = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, so a null url or size travels as null and reads back as
        // null.
        dest.writeLong(this.photoId);
        dest.writeLong(this.uid);
        dest.writeLong(this.albumId);
        dest.writeLong(this.newsId);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.status);
        dest.writeString(this.size);
        dest.writeLong(this.createTime);
        dest.writeInt(this.tagNums);
    }

    /**
     * Static CREATOR field that Android requires on Parcelable types to recreate instances.
     */
    public static final Creator<JyGroupAlbumPhoto> CREATOR = new GroupAlbumPhotoCreator();

    /**
     * The JSON keys are snake_case, unlike the field names; a missing number becomes 0 through
     * optLong or optInt, e.g. an object without tag_nums gives tagNums 0.
     */
    public JyGroupAlbumPhoto(JSONObject json) {
        this.uid=json.optLong("uid");
        this.photoId=json.optLong("photo_id");
        this.albumId=json.optLong("album_id");
        this.newsId=json.optLong("news_id");
        this.photoUrl=JsonUtils.optNullableString(json,"photo_url");
        this.status=json.optInt("status");
        this.size=JsonUtils.optNullableString(json,"size");
        this.createTime=json.optLong("create_time");
        this.tagNums=json.optInt("tag_nums");

    }
}
