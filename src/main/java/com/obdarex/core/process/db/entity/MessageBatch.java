/*
 * Groups chat messages fetched together as one batch, with a time range, counts, an unread total,
 * and a url, size and state reached through overridden ContentPart accessors. The owner id slot
 * holds the batch id. Messages are kept in a list created by the constructor and grown only
 * through addMessage or the list that getMessages hands out.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;

public class MessageBatch extends ContentPart {
	/**
	 * 消息批次Id
	 */
	private long batchId;
	/**
	 * 开始时间
	 */
	private long beginTime;
	/**
	 * 结束时间
	 */
	private long batchEndTime;
	/**
	 * 上次更新时间
	 */
	private long lastTime;
	/**
	 * 时间戳
	 */
	private long timestamp;
	/**
	 * 消息条数
	 */
	private int count;
	/**
	 * 未读消息数
	 */
	private int unread;
	
	private List<GroupChatMessage> messages;
	
	private String url;
	private int size;
	private int state;

	/**
	 * Creating the list here keeps addMessage from failing on null.
	 */
	public MessageBatch() {
		messages = new ArrayList<GroupChatMessage>();
	}

	@Override
	public long getOwnerId() {
		return this.batchId;
	}

	@Override
	public void setOwnerId(long batchId) {
		this.batchId = batchId;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getBatchEndTime() {
		return batchEndTime;
	}

	public void setBatchEndTime(long endTime) {
		this.batchEndTime = endTime;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	
	/**
	 * Returns the live list, not a copy, so changes made through it alter the batch.
	 */
	public List<GroupChatMessage> getMessages() {
		return messages;
	}

	/**
	 * Appends in call order, with no duplicate check or sorting.
	 */
	public void addMessage(GroupChatMessage message) {
		messages.add(message);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
