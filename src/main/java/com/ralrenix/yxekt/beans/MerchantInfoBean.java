/*
 * Holds a merchant's detail record (id, company, address, icon, phone, intro and collect value) as
 * strings read and written through paired accessors with no checks.
 */
package com.ralrenix.yxekt.beans;

/**
 * 商家详情
 */
public class MerchantInfoBean {
	private String id;
	private String company;
	private String address;
	private String icon;
	private String tel;
	private String intro;
	/**
	 * A string rather than a boolean, so its exact format comes from whatever fills it.
	 */
	private String collect;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIntro() {
		return intro;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
}
