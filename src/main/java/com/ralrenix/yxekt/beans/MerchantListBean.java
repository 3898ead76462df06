/*
 * Holds one merchant row for a list: id, icon, name, platform_id, address, phone and a list of
 * hotgoods strings, with no checks on any value.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 商家
 */
public class MerchantListBean {
	private String id;
	private String icon;
	private String name;
	private String platform_id;
	private String address;
	private String tel;
	private ArrayList<String> hotgoodsStr;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public ArrayList<String> getHotgoodsStr() {
		return hotgoodsStr;
	}
	/**
	 * Keeps the given list by reference, so the caller and this bean share one list.
	 */
	public void setHotgoodsStr(ArrayList<String> hotgoodsStr) {
		this.hotgoodsStr = hotgoodsStr;
	}
}
