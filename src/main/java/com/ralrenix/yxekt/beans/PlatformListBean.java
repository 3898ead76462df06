/*
 * Pairs a display name with a platform id, one entry per listed platform; both are plain strings
 * with no validation.
 */
package com.ralrenix.yxekt.beans;

/**
 * 
 * com.ralrenix.yxekt.beans
 * PlatformListBean.java
 * 平台列表
 */
public class PlatformListBean {
	private String name; // 学校名称
	private String platform_id;  // 商家的ID
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPlatform_id() {
		return platform_id;
	}
	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}
}
