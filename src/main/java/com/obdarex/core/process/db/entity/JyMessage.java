/*
 * Represents one chat message that can be built from a JSON object, restored from an Android
 * Parcel, duplicated with copy(), or filled through setters. Structured payloads are not stored up
 * front: getFileContent, getAlbumTag and getChatVideo parse msgContent on first use when msgType
 * matches, then cache the result. Equality and hashing depend only on msgSeqLocal, so two
 * instances with the same local sequence match in sets and maps whatever their other fields hold.
 * The id list converts to and from a comma-separated string, and three shared static comparators
 * are exposed for sorting.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class JyMessage implements Parcelable {
    /**
     * -1 marks an id not yet assigned. Neither the JSON constructor nor the no-arg constructor
     * changes it; only setMsgId, copy or unparceling do.
     */
    long msgId = -1;
    private int msgType;
    private int isMsgDel;

    private int msgState;
    private long imgSeq;
    private int sendFlag;
    private int forward;
    private int subType;
    private int extraFlag;
    private long extraId;

    private List<Long> idList;
    /**
     * getEffectiveTime uses overrideTime whenever it is non-zero and falls back to createTime
     * otherwise. overrideTime has a setter but no getter, and copy() does not carry it over.
     */
    private long overrideTime, createTime;
    private long updateTime;
    private int isRead;

    long msgSeqLocal = -1;
    /**
     * Held as a double; the JSON constructor reads msg_seq as an int and widens it.
     */
    double msgSeqServer = -1;
    private boolean pinned;

    private long creatorUid;
    /**
     * Defaults to 1 here, but the JSON constructor overwrites it with 0 when to_type is missing,
     * because optInt defaults to 0.
     */
    private int toType = 1;

    private JyAlbumTag albumTag;

    private String extraInfo;

    private long toId;
    private long groupId;

    private String msgContent;
    private CardMessage fileContent;
    private String imageUrl;
    private String imageLocalUrl;

    private String imageAddr;
    private String imageSize;

    private String soundUrl;
    private String soundLocalUrl;
    private long soundLen;

    private double longitude;
    private double latitude;

    private JyChatVideo chatVideo;

    private String extraText;

    private String imageUploadId;
    private String soundUploadId;

    /**
     * Android requires a public static CREATOR field on every Parcelable class to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<JyMessage> CREATOR = new MessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that readFromParcel must mirror exactly; adding, removing or
     * reordering one write without the matching read shifts every later value. forward, extraId,
     * pinned, fileContent, imageUploadId and soundUploadId are not written, so after a round trip
     * they come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeInt(msgType);
        dest.writeLong(msgSeqLocal);
        dest.writeDouble(msgSeqServer);
        dest.writeLong(creatorUid);
        dest.writeInt(toType);
        dest.writeLong(toId);
        dest.writeLong(groupId);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(overrideTime);
        dest.writeString(msgContent);
        dest.writeString(imageUrl);
        dest.writeString(imageLocalUrl);
        dest.writeString(imageAddr);
        dest.writeString(imageSize);
        dest.writeString(soundUrl);
        dest.writeString(soundLocalUrl);
        dest.writeLong(soundLen);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(msgState);
        dest.writeLong(imgSeq);
        dest.writeInt(isMsgDel);
        dest.writeInt(isRead);
        dest.writeInt(sendFlag);
        dest.writeInt(subType);
        dest.writeInt(extraFlag);
        dest.writeList(idList);
        dest.writeParcelable(albumTag, flags);
        dest.writeParcelable(chatVideo, flags);
        dest.writeString(extraText);
        dest.writeString(extraInfo);
    }

    /**
     * Reads back in writeToParcel's order. It allocates a new idList before readList fills it, so
     * the unparceled list is a fresh object and never null.
     */
    public void readFromParcel(Parcel source) {
        msgId = source.readLong();
        msgType = source.readInt();
        msgSeqLocal = source.readLong();
        msgSeqServer = source.readDouble();
        creatorUid = source.readLong();
        toType = source.readInt();
        toId = source.readLong();
        groupId = source.readLong();
        createTime = source.readLong();
        updateTime = source.readLong();
        overrideTime = source.readLong();
        msgContent = source.readString();
        imageUrl = source.readString();
        imageLocalUrl = source.readString();
        imageAddr = source.readString();
        imageSize = source.readString();
        soundUrl = source.readString();
        soundLocalUrl = source.readString();
        soundLen = source.readLong();
        latitude = source.readDouble();
        longitude = source.readDouble();
        msgState = source.readInt();
        imgSeq = source.readLong();
        isMsgDel = source.readInt();
        isRead = source.readInt();
        sendFlag = source.readInt();
        subType = source.readInt();
        extraFlag = source.readInt();
        idList = new ArrayList<>();
        source.readList(idList, ClassLoader.getSystemClassLoader());
        // Each nested parcelable is read with its own class's loader so the platform can locate
        // that class's creator.
        albumTag = source.readParcelable(JyAlbumTag.class.getClassLoader());
        chatVideo = source.readParcelable(JyChatVideo.class.getClassLoader());
        extraText = source.readString();
        extraInfo = source.readString();
    }

    public JyMessage(Parcel source){
        readFromParcel(source);
    }


    public JyMessage() {
    }

    /**
     * Maps server keys to fields: source fills creatorUid, btype fills subType, insert_time fills
     * createTime, ci fills msgSeqLocal, and is_read fills extraFlag while isRead stays 0. Missing
     * numeric keys become 0, and a missing lat or lon becomes NaN, because optDouble without a
     * default returns NaN.
     */
    public JyMessage(JSONObject obj) {
        setMsgType(obj.optInt("type"));
        setMsgSeqServer(obj.optInt("msg_seq"));
        setToType(obj.optInt("to_type"));
        setGroupId(obj.optLong("gid"));
        setToId(obj.optLong("to_id"));
        setCreatorUid(obj.optLong("source"));
        setSubType(obj.optInt("btype"));
        setCreateTime(obj.optLong("insert_time"));
        setUpdateTime(obj.optLong("update_time"));
        setImgSeq(obj.optLong("img_seq"));
        setMsgSeqLocal(obj.optLong("ci"));
        setMsgContent(JsonUtils.optNullableString(obj, "content"));
        setImageSize(JsonUtils.optNullableString(obj, "imgsize"));
        setImageUrl(JsonUtils.optNullableString(obj, "imgurl"));
        setSoundLen(obj.optInt("soundlen"));
        setSoundUrl(JsonUtils.optNullableString(obj, "soundurl"));
        setLatitude(obj.optDouble("lat"));
        setLongitude(obj.optDouble("lon"));
        setExtraFlag(obj.optInt("is_read"));
    }

    /**
     * Two messages are equal when they have the same runtime class and the same msgSeqLocal; ids,
     * content and times are ignored. Instances still at the default -1 therefore all equal one
     * another.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        JyMessage other = (JyMessage) obj;
        if (getMsgSeqLocal() != other.getMsgSeqLocal()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only msgSeqLocal, which keeps it consistent with equals. The cast keeps the low
        // 32 bits, so msgSeqLocal 5 gives 31 * 1 + 5 = 36, and the default -1 gives 30.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (getMsgSeqLocal());
        return result;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        // Reads albumTag directly, so it never triggers the lazy parse. It leaves out groupId,
        // updateTime, overrideTime, sendFlag, subType, extraFlag, extraId, idList, pinned,
        // chatVideo, extraText and extraInfo.
        return "JyMessage [mId=" + msgId + ", mMsgType=" + msgType
                + ", mMsgSeqLocal=" + msgSeqLocal + ", mMsgSeqServer="
                + msgSeqServer + ", mCreatorUid=" + creatorUid + ", mToType="
                + toType + ", mToId=" + toId + ", mCreateTime=" + createTime + ", mMsgContent=" + msgContent
                + ", mImageUrl=" + imageUrl
                + ", mImageLocalUrl=" + imageLocalUrl + ", mImageAddr="
                + imageAddr + ", mImageSize=" + imageSize + ", mSoundUrl="
                + soundUrl + ", mSoundLocalUrl=" + soundLocalUrl
                + ", mSoundLen=" + soundLen + ", mLongitude=" + longitude
                + ", mLatitude=" + latitude + ", mImageUploadId="
                + imageUploadId + ", mSoundUploadId=" + soundUploadId
                + ", mForward=" + forward + ", mMsgState=" + msgState
                + ", mImgSeq=" + imgSeq + ", mIsMsgDel=" + isMsgDel
                + ", mIsRead=" + isRead + ", mJyAlbumTag=" + albumTag + "]";
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long mId) {
        this.msgId = mId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int mMsgType) {
        this.msgType = mMsgType;
    }

    public int getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(int mSendFlag) {
        this.sendFlag = mSendFlag;
    }

    public long getMsgSeqLocal() {
        return msgSeqLocal;
    }

    public void setMsgSeqLocal(long mMsgSeqLocal) {
        this.msgSeqLocal = mMsgSeqLocal;
    }

    public double getMsgSeqServer() {
        return msgSeqServer;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setMsgSeqServer(double mMsgSeqServer) {
        this.msgSeqServer = mMsgSeqServer;
    }

    public long getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(long mCreatorUid) {
        this.creatorUid = mCreatorUid;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int mToType) {
        this.toType = mToType;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long mToId) {
        this.toId = mToId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String mMsgContent) {
        this.msgContent = mMsgContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.imageUrl = mImageUrl;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public void setImageLocalUrl(String mImageLocalUrl) {
        this.imageLocalUrl = mImageLocalUrl;
    }

    public String getSoundLocalUrl() {
        return soundLocalUrl;
    }

    public void setSoundLocalUrl(String soundLocalUrl) {
        this.soundLocalUrl = soundLocalUrl;
    }

    // 优先播放本地缓存地址
    public String getPlayableSoundUrl() {
        // The local path wins only when it is non-empty and FileUtils.isFile accepts it; otherwise
        // the remote soundUrl is returned, which may itself be null.
        if (!TextUtils.isEmpty(getSoundLocalUrl())
                && FileUtils.isFile(getSoundLocalUrl())) {
            return getSoundLocalUrl();
        }
        return getSoundUrl();
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public long getSoundLen() {
        return soundLen;
    }

    public void setSoundLen(long soundLen) {
        this.soundLen = soundLen;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getImageAddr() {
        return imageAddr;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getImageUploadId() {
        return imageUploadId;
    }

    public void setImageUploadId(String mImageUploadId) {
        this.imageUploadId = mImageUploadId;
    }

    public String getSoundUploadId() {
        return soundUploadId;
    }

    public void setSoundUploadId(String mSoundUploadId) {
        this.soundUploadId = mSoundUploadId;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int mForward) {
        this.forward = mForward;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int mMsgState) {
        this.msgState = mMsgState;
    }

    public long getImgSeq() {
        return imgSeq;
    }

    public void setImgSeq(long mImgSeq) {
        this.imgSeq = mImgSeq;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * For example, overrideTime 0 with createTime 1000 gives 1000, while overrideTime 2000 gives
     * 2000 whatever createTime holds.
     */
    public long getEffectiveTime() {
        return this.overrideTime != 0 ? this.overrideTime : this.createTime;
    }

    public void setOverrideTime(long overrideTime) {
        this.overrideTime = overrideTime;
    }

    public void setCreateTime(long mCreateTime) {
        this.createTime = mCreateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsMsgDel() {
        return isMsgDel;
    }

    public void setIsMsgDel(int isMsgDel) {
        this.isMsgDel = isMsgDel;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public long getExtraId() {
        return extraId;
    }

    public void setExtraId(long extraId) {
        this.extraId = extraId;
    }
















    /**
     * These comparators are public, static and non-final, so every sort that uses them shares one
     * instance, and reassigning a field changes the ordering for all callers.
     */
    public static Comparator<JyMessage> seqComparator = new MessageTimeComparator();

    public static Comparator<JyMessage> timeComparator = new MessageSortComparator();

    public static Comparator<JyMessage> idComparator = new MessageIdComparator();

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    /**
     * Null or empty input leaves idList untouched; otherwise idList is replaced by a new list of
     * the comma-separated values. An empty token stops parsing and keeps what came before it, and
     * a non-numeric token is skipped, so "1,,3" gives [1] and "1,x,3" gives [1, 3].
     */
    public void setIdListFromString(String idListStr)
    {
        if (!TextUtils.isEmpty(idListStr)) {
            idList = new ArrayList<>();
            String[] userSet = idListStr.split(",");
            for (String user : userSet) {
                if (TextUtils.isEmpty(user)) {
                    return;
                }
                try {
                    long id= Long.valueOf(user);
                    idList.add(id);
                } catch (NumberFormatException e) {
                    // ignore malformed ids
                }
            }
        }
    }

    /**
     * Every id is followed by a comma, including the last, so [1, 2] becomes "1,2,".
     * setIdListFromString reads this back as [1, 2] because String.split drops trailing empty
     * tokens. A null or empty list gives "".
     */
    public String getIdListString() {
        String ret = "";
        if (idList == null || idList.isEmpty()) {
            return ret;
        }

        StringBuilder builder = new StringBuilder();
        for (Long u : idList) {
            builder.append(u);
            builder.append(",");
        }
        ret = builder.toString();
        return ret;
    }

    /**
     * Parses msgContent into a CardMessage only when msgType is 12 and nothing is cached yet, and
     * keeps the result even if msgContent or msgType changes later. fileContent has no setter, so
     * for other types this returns null unless a card was parsed while msgType was 12.
     */
    public CardMessage getFileContent() {
        if (this.msgType == 12 && this.fileContent == null) {
            this.fileContent = new CardMessage(this.msgContent);
        }
        return this.fileContent;
    }

    /**
     * Follows the same lazy rule as getFileContent, for msgType 9. A tag supplied through
     * setAlbumTag or by unparceling is returned as is and never re-parsed.
     */
    public JyAlbumTag getAlbumTag() {
        if (this.msgType == 9 && this.albumTag == null) {
            this.albumTag = new JyAlbumTag(this.msgContent);
        }
        return this.albumTag;
    }

    public void setAlbumTag(JyAlbumTag tag) {
        this.albumTag = tag;
    }

    /**
     * Lazily parses msgContent when msgType is 11, following the same rule as getAlbumTag.
     */
    public JyChatVideo getChatVideo() {
        if (this.msgType == 11 && this.chatVideo == null) {
            this.chatVideo = new JyChatVideo(this.msgContent);
        }
        return this.chatVideo;
    }

    public void setChatVideo(JyChatVideo video) {
        this.chatVideo = video;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Makes a shallow copy: idList is shared with the original, so changing one list changes both.
     * pinned, overrideTime, extraId, albumTag, chatVideo and fileContent are not copied. The
     * copy's effective time is therefore its createTime, and its structured payloads are re-parsed
     * from msgContent on first access when msgType matches.
     */
    public JyMessage copy() {
        JyMessage copy = new JyMessage();
        copy.setMsgId(this.getMsgId());
        copy.setCreatorUid(this.getCreatorUid());
        copy.setImageAddr(this.getImageAddr());
        copy.setImageSize(this.getImageSize());
        copy.setImageUploadId(this.getImageUploadId());
        copy.setImageUrl(this.getImageUrl());
        copy.setImageLocalUrl(this.getImageLocalUrl());
        copy.setLatitude(this.getLatitude());
        copy.setLongitude(this.getLongitude());
        copy.setMsgContent(this.getMsgContent());
        copy.setMsgSeqLocal(this.getMsgSeqLocal());
        copy.setMsgSeqServer(this.getMsgSeqServer());
        copy.setMsgState(this.getMsgState());
        copy.setMsgType(this.getMsgType());
        copy.setSoundLen(this.getSoundLen());
        copy.setSoundUploadId(this.getSoundUploadId());
        copy.setSoundUrl(this.getSoundUrl());
        copy.setSoundLocalUrl(this.getSoundLocalUrl());
        copy.setToId(this.getToId());
        copy.setToType(this.getToType());
        copy.setForward(this.getForward());
        copy.setImgSeq(this.getImgSeq());
        copy.setIsMsgDel(this.getIsMsgDel());
        copy.setIsRead(this.getIsRead());
        copy.setSendFlag(this.getSendFlag());
        copy.setGroupId(this.getGroupId());
        copy.setCreateTime(this.getCreateTime());
        copy.setUpdateTime(this.getUpdateTime());
        copy.setSubType(this.getSubType());
        copy.setExtraFlag(this.getExtraFlag());
        copy.setIdList(this.getIdList());
        copy.setExtraText(this.getExtraText());
        copy.setExtraInfo(this.getExtraInfo());
        return copy;
    }
}
