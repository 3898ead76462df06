/*
 * Describes one home-page activity entry as plain strings: id, title, icon, type, date, content
 * URL and a validity value. It implements Serializable, so a whole instance can be written and
 * read back through Java serialization.
 */
package com.ralrenix.yxekt.beans;

import java.io.Serializable;

/**
 * 
 * com.ralrenix.yxekt.beans
 * HomeHuoDongBean.java
 * 主页活动
 */
public class HomeHuoDongBean extends BasicBean  implements Serializable{	

	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String huodong_title;  // 标题
	private String huodong_icon; // 活动的图标
	private String huodong_type;  // 活动的类型
	private String huodong_indate;  // 活动的时间
	private String huodong_url;    // 活动的内容
	/**
	 * Stored as a string like the rest, and no code here interprets its values.
	 */
	private String huodong_valid;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHuodong_title() {
		return huodong_title;
	}
	public void setHuodong_title(String huodong_title) {
		this.huodong_title = huodong_title;
	}
	public String getHuodong_icon() {
		return huodong_icon;
	}
	public void setHuodong_icon(String huodong_icon) {
		this.huodong_icon = huodong_icon;
	}
	public String getHuodong_type() {
		return huodong_type;
	}
	public void setHuodong_type(String huodong_type) {
		this.huodong_type = huodong_type;
	}
	public String getHuodong_indate() {
		return huodong_indate;
	}
	public void setHuodong_indate(String huodong_indate) {
		this.huodong_indate = huodong_indate;
	}
	public String getHuodong_url() {
		return huodong_url;
	}
	public void setHuodong_url(String huodong_url) {
		this.huodong_url = huodong_url;
	}
	public String getHuodong_valid() {
		return huodong_valid;
	}
	public void setHuodong_valid(String huodong_valid) {
		this.huodong_valid = huodong_valid;
	}
}
