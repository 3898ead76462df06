/*
 * Holds one home-menu entry with id, name, icon and type as strings, plus BasicBean's result and
 * msg.
 */
package com.ralrenix.yxekt.beans;

/**
 * 首页菜单
 */
public class HomeMenuBean extends BasicBean {
	private String id;
	private String name;
	private String icon;
	/**
	 * type is a plain string; this class gives it no set of allowed values.
	 */
	private String type;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
