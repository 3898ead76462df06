/*
 * Holds one rental or sale listing row with id, name, icon, intro, price and type as strings. It
 * does not extend BasicBean. type can be set but has no getter in this class.
 */
package com.ralrenix.yxekt.beans;

/**
 * 房屋租售列表
 */
public class HousListBean {
	private String id;
	private String name;
	private String icon;
	private String intro;
	/**
	 * price is text, so sorting or comparing by it needs parsing by the caller.
	 */
	private String price;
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
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setType(String type) {
		this.type = type;
	}
}
