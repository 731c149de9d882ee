/*
 * Holds one displayable part of a feed post as a Serializable bean: its kind, times, text, media
 * URL and size, plus post-level details copied onto it for display. Callers fill it through
 * setters. setType also resets the display type, so a different display type has to be set
 * afterwards. The news and group accessors read and write the content and owner ids rather than
 * separate fields. The styled text is kept out of serialization.
 */
package com.obdarex.core.process.db.entity;

import android.text.SpannableString;

import java.io.Serializable;

import org.json.JSONObject;

public class ContentPart implements Serializable {

    private long ownerId;
    private int type;
    private int displayType;

    /**
     * Protected so subclasses can write the content id directly. getNewsId and setNewsId reach it
     * through getContentId and setContentId, so a subclass that overrides those changes both names
     * at once.
     */
    protected long contentId;

    private long startTime;
    private long endTime;

    private String text;
    /**
     * Transient keeps the styled text out of Java serialization, since SpannableString is not
     * Serializable. A deserialized part therefore holds null here until setSpannable is called
     * again.
     */
    private transient SpannableString spannable;

    private long flags;

    private long createTime;

    private long updateTime;

    private String url;

    private int size;
    private int state;

    // Where the part sits in the feed: its post (the content id), group (the owner id), sender
    // and share source, set when a post is split into displayed parts.
    private String groupName;
    private long localId;
    private int readState;
    private int publicDiscuss;
    private long shareFromGid;
    private String shareFromGroupName;
    private long shareSourceGid;
    private long shareSourceNewsId;
    private long shareTime;
    private String nick;
    private String avatar;
    private long insertTime;
    private long userId;
    private long userEnterGroupTime;

    /**
     * NewsItem.toJson calls this once per part, passes its own forcing flag through and puts each
     * returned value into its cont array.
     */
    public JSONObject toJson(boolean forcing) {
        return null;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Setting the type also overwrites displayType. A display type that differs from the type
        // must be set with setDisplayType after this call; the reverse order loses it.
        this.displayType = type;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * Changes only displayType, so getType keeps its value.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public SpannableString getSpannable() {
        return spannable;
    }

    public void setSpannable(SpannableString spannable) {
        this.spannable = spannable;
    }

    /**
     * The news id is the content id under another name: after setNewsId(9), getContentId() returns
     * 9, and the reverse also holds.
     */
    public long getNewsId() {
        return getContentId();
    }

    public void setNewsId(long newsId) {
        setContentId(newsId);
    }

    public long getGroupId() {
        return getOwnerId();
    }

    /**
     * Writes the owner id, so setGroupId and setOwnerId overwrite each other.
     */
    public void setGroupId(long groupId) {
        setOwnerId(groupId);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public long getShareFromGid() {
        return shareFromGid;
    }

    public void setShareFromGid(long shareFromGid) {
        this.shareFromGid = shareFromGid;
    }

    public String getShareFromGroupName() {
        return shareFromGroupName;
    }

    public void setShareFromGroupName(String shareFromGroupName) {
        this.shareFromGroupName = shareFromGroupName;
    }

    public long getShareSourceGid() {
        return shareSourceGid;
    }

    public void setShareSourceGid(long shareSourceGid) {
        this.shareSourceGid = shareSourceGid;
    }

    public long getShareSourceNewsId() {
        return shareSourceNewsId;
    }

    public void setShareSourceNewsId(long shareSourceNewsId) {
        this.shareSourceNewsId = shareSourceNewsId;
    }

    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserEnterGroupTime() {
        return userEnterGroupTime;
    }

    public void setUserEnterGroupTime(long userEnterGroupTime) {
        this.userEnterGroupTime = userEnterGroupTime;
    }
}
