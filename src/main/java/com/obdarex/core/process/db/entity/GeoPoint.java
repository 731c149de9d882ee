/*
 * Plain holder for a named place given by a latitude and longitude pair, set and read through bean
 * accessors, with no JSON conversion of its own.
 */
package com.obdarex.core.process.db.entity;

public class GeoPoint extends ContentPart {
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 地点名称
	 */
	private String name;
	
	public GeoPoint() {
		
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
