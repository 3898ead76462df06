// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
package com.baidu.location;

/**
 * One fix: latitude and longitude as Android's LocationManager gave them (WGS84, not bd09ll) and
 * the city from Android's Geocoder (null when unknown or not asked for).
 */
public class BDLocation {

	private double latitude, longitude;
	private String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
