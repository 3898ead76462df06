/*
 * Holds one advertisement record: id, img_url, ad_type, ad_linktype and ad_linkcontent, all as
 * strings. It also carries BasicBean's result and msg. Each field has a plain getter and setter
 * with no checks or conversion.
 */
package com.ralrenix.yxekt.beans;

/**
 * 广告
 */
public class AdvertisementBean extends BasicBean {
	private String id;
	private String img_url;
	private String ad_type;
	private String ad_linktype;
	private String ad_linkcontent;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getAd_type() {
		return ad_type;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public String getAd_linktype() {
		return ad_linktype;
	}
	public void setAd_linktype(String ad_linktype) {
		this.ad_linktype = ad_linktype;
	}
	public String getAd_linkcontent() {
		return ad_linkcontent;
	}
	public void setAd_linkcontent(String ad_linkcontent) {
		this.ad_linkcontent = ad_linkcontent;
	}
}
