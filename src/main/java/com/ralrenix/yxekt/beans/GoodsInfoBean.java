/*
 * Holds the fields of one product detail: id, e_uid, name, tips, c_type, details, company, tel,
 * price, discount, originalPrice, nature, postage, collect and attribute as strings, and imgs as a
 * list. It does not extend BasicBean, so it carries no result or msg. discount has a setter but no
 * getter in this class.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodsInfoBean {
	private String id;
	private String e_uid;
	private String name;
	private String tips;
	private String c_type;
	private String details;
	private String company;
	private String tel;
	/**
	 * price, discount and originalPrice are three separate strings. Nothing here derives one from
	 * another, so a caller that changes one must set the others itself.
	 */
	private String price;
	private String discount;
	private String originalPrice;
	private String nature;
	private String postage;
	/**
	 * The setter keeps the caller's list, not a copy, and getImgs returns that same list; it is
	 * null until set.
	 */
	private ArrayList<String> imgs;
	/**
	 * collect is a string rather than a boolean, so callers test it by comparing text.
	 */
	private String collect;
	private String attribute;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getE_uid() {
		return e_uid;
	}
	public void setE_uid(String e_uid) {
		this.e_uid = e_uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getC_type() {
		return c_type;
	}
	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getPostage() {
		return postage;
	}
	public void setPostage(String postage) {
		this.postage = postage;
	}
	public ArrayList<String> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public String getAttribute() {
		return attribute;
	}
}
