/*
 * Holds one delivery address: id, area, street address, contact name, phone, zip code and default
 * flag, all stored as strings through plain accessors.
 */
package com.ralrenix.yxekt.beans;

/**
 * 收货地址
 */
public class MyAddress extends BasicBean {
	private String id;
	private String area;
	private String address;
	private String contact;
	private String phone;
	private String zip;
	/**
	 * A string, not a boolean, so whether this address is the default depends on the text format
	 * chosen by whoever sets it.
	 */
	private String isdefault;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
