/*
 * Keeps a place's latitude, longitude, name and address as strings.
 */
package com.ralrenix.yxekt.beans;

/**
 * 位置
 */
public class LocationBean {
	/**
	 * Coordinates are text; parse them to double before any distance or map maths.
	 */
	private String lat;
	private String lon;
	private String name;
	private String address;
	
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
}
