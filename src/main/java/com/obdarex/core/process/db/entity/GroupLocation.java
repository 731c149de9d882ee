/*
 * Holds one location shared in a group: who shared it, when, its coordinates, title, address and
 * city. Two inherited ContentPart accessors are reused for location data, so code that reads the
 * owner id or size of this part gets the location id or the category.
 */
package com.obdarex.core.process.db.entity;

public class GroupLocation extends ContentPart {
	/**
	 * 位置ID
	 */
	private long id;
	/**
	 * 分享人Uid
	 */
	private long uid;
	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 分享时间
	 */
	private long shareTime;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 类别
	 */
	private int category;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 时间戳
	 */
	private long timestamp;
	
	/**
	 * The owner id reads and writes the location's own id field.
	 */
	@Override
	public long getOwnerId() {
		return this.id;
	}

	@Override
	public void setOwnerId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getShareTime() {
		return shareTime;
	}

	public void setShareTime(long createTime) {
		this.shareTime = createTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Size carries the category value; there is no separate category accessor.
	 */
	@Override
	public int getSize() {
		return category;
	}

	@Override
	public void setSize(int category) {
		this.category = category;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setTimestamp(long updateTime) {
		this.timestamp = updateTime;
	}
}
