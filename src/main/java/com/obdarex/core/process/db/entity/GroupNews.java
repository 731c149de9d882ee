/*
 * Holds one group news entry, independent of ContentPart, filled from three JSON layouts. The
 * one-argument constructor reads camel-case keys. updateFromJson reads the same keys except that
 * names and avatars come from userName, userAvatar and toUserName. The two-argument constructor
 * reads news_id and title and picks a time from several keys. None of them sets id, status or
 * read, which are left to the setters.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class GroupNews {

	public static Comparator<GroupNews> newsComparator = new DescendingTimeComparator();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long id) {
		this.newsId = id;
	}

	/**
	 * Local id, kept apart from newsId, which comes from the JSON.
	 */
	private long id;

	private long newsId;

	private long gid;
	private long uid;
	private String nick;
	private String avatar;

	private long toUid;
	private String toNick;

	private int type;
	private String content;
	private long createTime;

	private int status;

	private boolean read;

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getToUid() {
		return toUid;
	}

	public void setToUid(long uid) {
		this.toUid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getToNick() {
		return toNick;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public GroupNews() {

	}

	public GroupNews(JSONObject obj) {
		gid = obj.optLong("gid");
		newsId = obj.optLong("newsId");
		uid = obj.optLong("uid");
		toUid = obj.optLong("toUid");
		type = obj.optInt("type");
		content = JsonUtils.optNullableString(obj, "content");
		createTime = obj.optLong("createTime");
		nick = JsonUtils.optNullableString(obj, "nick");
		avatar = JsonUtils.optNullableString(obj, "avatar");
		toNick = JsonUtils.optNullableString(obj, "toNick");
	}

	/**
	 * Overwrites every field the one-argument constructor fills, so keys absent from obj give 0 or
	 * whatever optNullableString yields rather than keeping the old values.
	 */
	public void updateFromJson(JSONObject obj) {
		gid = obj.optLong("gid");
		newsId = obj.optLong("newsId");
		uid = obj.optLong("uid");
		toUid = obj.optLong("toUid");
		type = obj.optInt("type");
		content = JsonUtils.optNullableString(obj, "content");
		createTime = obj.optLong("createTime");
		nick = JsonUtils.optNullableString(obj, "userName");
		avatar = JsonUtils.optNullableString(obj, "userAvatar");
		toNick = JsonUtils.optNullableString(obj, "toUserName");
	}

	/**
	 * Type, nick, avatar and toNick stay at their defaults here, and the title becomes content.
	 */
	public GroupNews(JSONObject obj, boolean isBomm) {
		newsId = obj.optLong("news_id");
		uid = obj.optLong("uid");
		toUid = obj.optLong("toUid");
		gid = obj.optLong("gid");
		content = JsonUtils.optNullableString(obj, "title");
		// 依次取开始时间、展示时间、截止时间
		if (obj.has("start_time")) {
			createTime = obj.optLong("start_time");
		} else if (obj.has("display_time")){
			createTime = obj.optLong("display_time");
		} else {
			createTime = obj.optLong("deadline");
		}
	}
}
