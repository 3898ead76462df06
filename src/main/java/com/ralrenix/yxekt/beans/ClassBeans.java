/*
 * Holds a goods category with id, name, icon and count as strings and an int iconInt, plus
 * BasicBean's result and msg.
 */
package com.ralrenix.yxekt.beans;

/**
 * 商品分类
 */
public class ClassBeans extends BasicBean {
	private String id;
	private String name;
	private String icon;
	private int iconInt;
	private String count;
	
	public ClassBeans() {
	}
	/**
	 * Sets only id and name; icon and count stay null.
	 */
	public ClassBeans(String id, String name) {
		this.id = id;
		this.name = name;
	}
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
	public int getIconInt() {
		return iconInt;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
