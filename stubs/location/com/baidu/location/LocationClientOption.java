// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
package com.baidu.location;

/**
 * Options of LocationClient. The stand-in uses the scan span, the address type ("all" looks up
 * the city) and the priority (which provider is asked first); the other settings are kept only
 * so the app's calls compile.
 */
public class LocationClientOption {

	public static final int GpsFirst = 1;

	int scanSpan, priority;
	String addrType;

	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setPoiExtraInfo(boolean extra) {
	}

	public void setProdName(String name) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
