/*
 * Holds one collected item's fields, all as strings. Unlike most beans here, it does not extend
 * BasicBean, so it has no result or msg. type, discount and originalPrice have setters but no
 * getters in this class.
 */
package com.ralrenix.yxekt.beans;

/**
 * 收藏
 */
public class CollectListBean {
	private String id;
	private String name;
	/**
	 * addr_price and tel_intro are single strings as stored; nothing here splits or parses them.
	 */
	private String addr_price;
	private String path;
	private String tel_intro;
	private String type;
	private String discount;
	private String originalPrice;
	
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
	public String getAddr_price() {
		return addr_price;
	}
	public void setAddr_price(String addr_price) {
		this.addr_price = addr_price;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTel_intro() {
		return tel_intro;
	}
	public void setTel_intro(String tel_intro) {
		this.tel_intro = tel_intro;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
}
