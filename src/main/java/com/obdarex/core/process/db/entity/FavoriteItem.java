/*
 * Builds a favorite from server JSON. The top-level keys are read first, then the extra string is
 * parsed as a nested object whose keys depend on msgType. parseExtra repeats that second step for
 * items filled through setters, and toString writes the same type-specific and sender keys back as
 * a JSON string in the layout parseExtra reads. The shared comparator sorts favorites newest time
 * first.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteItem implements Serializable {

    /**
     * Shared instance, sorting newest time first. It reads the time field directly.
     */
    public static Comparator<FavoriteItem> comparator = new FavoriteItemComparator();
    private long favId;
    private int msgType;
    private String extra;
    /**
     * Package-private, unlike the other fields, so FavoriteItemComparator in the same package can
     * read it without a getter.
     */
    long time;
    private long lastTime;
    private String cont;
    private String sName;
    private int sAvatarType;
    private String sAvatar;
    private String imgUrl;
    private String imgSize;
    private String soundUrl;
    private int soundLen;
    private double lon;
    private double lat;
    private int deleted;

    public FavoriteItem() {

    }

    /**
     * Top-level keys are read with opt calls, which give 0 when a key is absent. It throws
     * JSONException only when extra is non-empty but not a valid JSON object.
     */
    public FavoriteItem(JSONObject json) throws JSONException {
        favId = json.optLong("favid");
        msgType = json.optInt("mtype");
        time = json.optLong("time");
        deleted = json.optInt("is_del");
        extra = JsonUtils.optNullableString(json, "extra");
        // A null or empty extra skips every type-specific and sender field, leaving them null or
        // 0.
        if (!TextUtils.isEmpty(extra)) {
            JSONObject obj = new JSONObject(extra);
            // The keys read depend on msgType. Types 1 and 2 read cont; 3 and 6 read imgurl and
            // imgsize; 4 reads those plus soundurl and soundlen; 5 reads only the sound keys; 7
            // reads cont, lon, lat and imgsize. Any other type reads none of them.
            switch (msgType) {
                case 1:
                    cont = JsonUtils.optNullableString(obj, "cont");
                    break;
                case 2:
                    cont = JsonUtils.optNullableString(obj, "cont");
                    break;
                case 3:
                    imgUrl = JsonUtils.optNullableString(obj, "imgurl");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    break;
                case 4:
                    imgUrl = JsonUtils.optNullableString(obj, "imgurl");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    soundUrl = JsonUtils.optNullableString(obj, "soundurl");
                    soundLen = obj.optInt("soundlen");
                    break;
                case 5:
                    soundUrl = JsonUtils.optNullableString(obj, "soundurl");
                    soundLen = obj.optInt("soundlen");
                    break;
                case 6:
                    imgUrl = JsonUtils.optNullableString(obj, "imgurl");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    break;
                case 7:
                    cont = JsonUtils.optNullableString(obj, "cont");
                    // optDouble gives NaN, not 0, for a missing or non-numeric value.
                    lon = obj.optDouble("lon");
                    lat = obj.optDouble("lat");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    break;
            }
            // Sender fields are read for every msgType, including types the switch does not
            // handle.
            sName = JsonUtils.optNullableString(obj, "s_name");
            sAvatarType = obj.optInt("s_avatar_t");
            sAvatar = JsonUtils.optNullableString(obj, "s_avatar");
        }
    }

    /**
     * Repeats the constructor's extra parsing for items built through setters. msgType must be set
     * before the call because it picks which keys are read. This mapping, the constructor's and
     * the one in toString must change together.
     */
    public void parseExtra() throws JSONException {
        if (!TextUtils.isEmpty(extra)) {
            JSONObject obj = new JSONObject(extra);
            switch (msgType) {
                case 1:
                    cont = JsonUtils.optNullableString(obj, "cont");
                    break;
                case 2:
                    cont = JsonUtils.optNullableString(obj, "cont");
                    break;
                case 3:
                    imgUrl = JsonUtils.optNullableString(obj, "imgurl");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    break;
                case 4:
                    imgUrl = JsonUtils.optNullableString(obj, "imgurl");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    soundUrl = JsonUtils.optNullableString(obj, "soundurl");
                    soundLen = obj.optInt("soundlen");
                    break;
                case 5:
                    soundUrl = JsonUtils.optNullableString(obj, "soundurl");
                    soundLen = obj.optInt("soundlen");
                    break;
                case 6:
                    imgUrl = JsonUtils.optNullableString(obj, "imgurl");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    break;
                case 7:
                    cont = JsonUtils.optNullableString(obj, "cont");
                    lon = obj.optDouble("lon");
                    lat = obj.optDouble("lat");
                    imgSize = JsonUtils.optNullableString(obj, "imgsize");
                    break;
            }
            sName = JsonUtils.optNullableString(obj, "s_name");
            sAvatarType = obj.optInt("s_avatar_t");
            sAvatar = JsonUtils.optNullableString(obj, "s_avatar");
        }
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getFavId() {
        return favId;
    }

    public void setFavId(long favId) {
        this.favId = favId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public void setSAvatarType(int sAvatarType) {
        this.sAvatarType = sAvatarType;
    }

    public void setSAvatar(String sAvatar) {
        this.sAvatar = sAvatar;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public void setSoundLen(int soundLen) {
        this.soundLen = soundLen;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Writes the same key layout that parseExtra reads, so the result can be stored as extra and
     * parsed back. Example: msgType 5 with soundLen 3 gives soundurl, soundlen 3, s_name,
     * s_avatar_t and s_avatar. org.json's put removes a key whose value is null, so null fields
     * leave no key.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            switch (msgType) {
                case 1:
                    obj.put("cont", cont);
                    break;
                case 2:
                    obj.put("cont", cont);
                    break;
                case 3:
                    obj.put("imgurl", imgUrl);
                    obj.put("imgsize", imgSize);
                    break;
                case 4:
                    obj.put("imgurl", imgUrl);
                    obj.put("imgsize", imgSize);
                    obj.put("soundurl", soundUrl);
                    obj.put("soundlen", soundLen);
                    break;
                case 5:
                    obj.put("soundurl", soundUrl);
                    obj.put("soundlen", soundLen);
                    break;
                case 6:
                    obj.put("imgurl", imgUrl);
                    obj.put("imgsize", imgSize);
                    break;
                case 7:
                    obj.put("cont", cont);
                    // A NaN lon or lat is left out, since put would throw; a missing key is read
                    // back as NaN by the parser.
                    if (!Double.isNaN(lon)) {
                        obj.put("lon", lon);
                    }
                    if (!Double.isNaN(lat)) {
                        obj.put("lat", lat);
                    }
                    obj.put("imgsize", imgSize);
                    break;
            }
            // Sender keys are written for every msgType, matching the parser.
            obj.put("s_name", sName);
            obj.put("s_avatar_t", sAvatarType);
            obj.put("s_avatar", sAvatar);
        }catch(Exception e){
            e.printStackTrace();
        }
        return obj.toString();
    }
}
