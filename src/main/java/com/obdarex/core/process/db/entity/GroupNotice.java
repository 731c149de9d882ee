/*
 * Holds a group notice with its title, body, link for more, time, status, version flag and a song
 * id, exposed through plain bean accessors with no parsing or serialization of its own.
 */
package com.obdarex.core.process.db.entity;

/**
 * 群公告
 * 
 */
public class GroupNotice extends ContentPart {
	/**
	 * 群公告ID
	 */
	private long groupId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 正文
	 */
	private String content;
	/**
	 * 更多URL
	 */
	private String moreUrl;
	/**
	 * 公告时间
	 */
	private long noticeTime;
	/**
	 * 公告状态
	 */
	private int status;
	/**
	 * 公告版本
	 */
	private int flag;
	/** The song a song item plays. */
	private long songId;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String url) {
		this.moreUrl = url;
	}

	public void setNoticeTime(long noticeTime) {
		this.noticeTime = noticeTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getSongId() {
		return songId;
	}

	public void setSongId(long songId) {
		this.songId = songId;
	}
}
