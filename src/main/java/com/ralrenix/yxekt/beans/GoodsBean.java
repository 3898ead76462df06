/*
 * Holds one product. Most fields are strings: id, icon, name, label, price, describe, totalStock,
 * merchant id, name and icon, freight and state. It also has a labelList of LabelBean objects and
 * an imgsList of strings, plus BasicBean's result and msg. Fields are stored exactly as set, with
 * no validation.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 商品
 */
public class GoodsBean extends BasicBean {
	private String id;
	private String icon;
	private String name;
	/**
	 * label is a single string, separate from labelList; setting one does not update the other.
	 */
	private String label;
	/**
	 * price, totalStock and freight are text, so totals or stock checks need parsing by the
	 * caller.
	 */
	private String price;
	private String describe;
	private String totalStock;
	private String merchantid;
	private String merchantname;
	private String freight;
	private String merchanticon;
	private String state;
	/**
	 * Both lists are stored by reference, so the caller's list and the bean share one object. Each
	 * is null until its setter is called.
	 */
	private ArrayList<LabelBean> labelList;
	private ArrayList<String> imgsList;
	
	public String getId() {
		return id;
	}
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
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getTotalStock() {
		return totalStock;
	}
	public void setTotalStock(String totalStock) {
		this.totalStock = totalStock;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getMerchanticon() {
		return merchanticon;
	}
	public void setMerchanticon(String merchanticon) {
		this.merchanticon = merchanticon;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public ArrayList<LabelBean> getLabelList() {
		return labelList;
	}
	public void setLabelList(ArrayList<LabelBean> labelList) {
		this.labelList = labelList;
	}
	public ArrayList<String> getImgsList() {
		return imgsList;
	}
	public void setImgsList(ArrayList<String> imgsList) {
		this.imgsList = imgsList;
	}
}
