/*
 * Holds one tag placed on an album image: position x/y, angle, text content, image data and
 * sequence numbers. A tag is built from a tag JSON string, from a server object via fromJson, or
 * from a Parcel. It is written back out with toJson, toBasicJson or writeToParcel. The string
 * constructor and toJson share the same nine keys, while parseJson and toBasicJson handle only
 * position, angle and content.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JyAlbumTag  implements Parcelable{

    public enum SyncType {
        ADD,UPDATE
    }
    private int type;
    private long ownerId;
    private long id;
    private long tagSeq;
    private long msgSeq;
    private long uid;
    private double x;
    private double y;
    private String content;
    private long msgCtime;
    private int angle;// 180 表示已旋转
    private long extraId;
    /**
     * Every new tag starts as UPDATE; this field is not in the parcel, so a copy read from a
     * Parcel is UPDATE again.
     */
    private SyncType syncType = SyncType.UPDATE;
    private String imgUrl;
    private String imgSize;

    private long updateTime;
    private long rowId;
    private long newsId;

    /**
     * Keeps the last string given to parseJson, even when it was empty or failed to parse.
     */
    private String rawJson;

    public JyAlbumTag() {

    }

    public JyAlbumTag(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Null, empty or malformed input leaves every field at its default; a parse failure is only
     * printed.
     */
    public JyAlbumTag(String tag) {
            if (!TextUtils.isEmpty(tag)) {
                try {
                    JSONObject json = new JSONObject(tag);
                    content = JsonUtils.optNullableString(json, "cont");

                    imgUrl = JsonUtils.optNullableString(json, "imgurl");
                    imgSize = JsonUtils.optNullableString(json, "imgsize");

                    msgSeq = json.optLong("msgseq");
                    // A missing "x" or "y" gives 0. The value is stored as a double.
                    x = json.optDouble("x", 0);
                    y = json.optDouble("y", 0);

                    this.angle = json.optInt("angle");
                    msgCtime = json.optLong("msg_ctime");
                    tagSeq = json.optLong("tagseq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Writes the nine keys the string constructor reads, so new JyAlbumTag(tag.toJson()) restores
     * position, angle, content, image url and size, msgSeq, msgCtime and tagSeq, but not id, uid
     * or type.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("angle", angle);
            json.put("cont", content);

            json.put("imgurl", imgUrl);
            json.put("imgsize", imgSize);
            json.put("msgseq", msgSeq);
            json.put("msg_ctime", msgCtime);
            json.put("tagseq", tagSeq);// 唯一标识符
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * id and uid come from the outer object and the position data from its nested "tag" string;
     * msgCtime comes from "createTime", not from the "msg_ctime" key that toJson uses.
     */
    public static JyAlbumTag fromJson(JSONObject jsonTag) throws JSONException {
        JyAlbumTag jyAlbumTag = new JyAlbumTag();
        jyAlbumTag.setId(jsonTag.optLong("id"));
        jyAlbumTag.setUid(jsonTag.optLong("uid"));
        jyAlbumTag.parseJson(JsonUtils.optNullableString(jsonTag, "tag"));
        jyAlbumTag.setMsgCtime(jsonTag.optLong("createTime"));
        return jyAlbumTag;
    }

    /**
     * angle is read with a default, but x and y use getDouble, which throws on a missing key; e.g.
     * {"angle":90,"y":1} sets angle to 90, then fails on x and leaves x, y and content unchanged.
     */
    public void parseJson(String json) {
        this.rawJson = json;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject o = new JSONObject(json);
                    this.angle = o.optInt("angle");
                    this.x = o.getDouble("x");
                    this.y = o.getDouble("y");
                    this.content = JsonUtils.optNullableString(o, "cont");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /** A tag holding only the basic info (position, angle, content). */
    public JyAlbumTag getAlbumTagInfo() {
        return new JyAlbumTag(toBasicJson());
    }

    /**
     * Only four keys are written, so the string constructor given this output leaves msgSeq,
     * msgCtime and tagSeq at 0.
     */
    public String toBasicJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", getX());
            json.put("y", getY());
            json.put("cont", getContent());
            json.put("angle", getAngle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Reads the fourteen values in exactly the order writeToParcel writes them; fields outside
     * that list keep their defaults.
     */
    public void readFromParcel(Parcel in) {
        this.type = in.readInt();
        this.ownerId = in.readLong();
        this.id = in.readLong();
        this.tagSeq = in.readLong();
        this.msgSeq = in.readLong();
        this.uid = in.readLong();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.content = in.readString();
        this.msgCtime = in.readLong();
        this.angle = in.readInt();
        this.extraId = in.readLong();
        this.imgUrl = in.readString();
        this.imgSize = in.readString();

    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTagSeq() {
        return tagSeq;
    }

    public void setTagSeq(long tagSeq) {
        this.tagSeq = tagSeq;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMsgCtime() {
        return msgCtime;
    }

    public void setMsgCtime(long msgCtime) {
        this.msgCtime = msgCtime;
    }

    public int getAngle() {
        return angle;
    }

    public boolean isRotated() {
        // Only exactly 180 counts; 90 or 270 give false.
        return angle == 180;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public long getExtraId() {
        return extraId;
    }

    public void setExtraId(long extraId) {
        this.extraId = extraId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as readFromParcel, because a Parcel holds values by
        // position, not by name.
        dest.writeInt(this.type);
        dest.writeLong(this.ownerId);
        dest.writeLong(this.id);
        dest.writeLong(this.tagSeq);
        dest.writeLong(this.msgSeq);
        dest.writeLong(this.uid);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeString(this.content);
        dest.writeLong(this.msgCtime);
        dest.writeInt(angle);
        dest.writeLong(extraId);
        dest.writeString(imgUrl);
        dest.writeString(imgSize);

    }


    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }


    /**
     * Android looks up this static field by name to rebuild tags from a Parcel.
     */
    public static final Creator<JyAlbumTag> CREATOR = new AlbumTagCreator();


}
