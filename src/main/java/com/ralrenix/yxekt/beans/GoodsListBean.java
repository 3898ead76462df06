/*
 * Holds one row of a product list. id, name, icon, intro, price, type and discount are strings,
 * juli is a double and count is an int. It does not extend BasicBean. juli and discount have
 * setters but no getters in this class.
 */
package com.ralrenix.yxekt.beans;

/**
 * 商品列表
 */
public class GoodsListBean {
	private String id;
	private String name;
	private String icon;
	private String intro;
	private String price;
	private String type;
	/**
	 * A primitive double, so it reads 0.0 until setJuli is called.
	 */
	private double juli;
	private String discount;
	/**
	 * A primitive int, so it is 0 by default rather than null, unlike the string fields.
	 */
	private int count;
	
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setJuli(double juli) {
		this.juli = juli;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
