/*
 * Serves as both an order and a cart or order line. Top-level fields hold order number, status,
 * totals, merchant, freight and payment details, while item fields hold goods id, icon, name,
 * price, count and label. Nested entries of the same type sit in orderList, so one order can
 * contain its lines. Every value except the selection flag is a string, and accessors pass values
 * through unchanged.
 */
package com.ralrenix.yxekt.beans;

import java.util.List;

/**
 * 订单、购物车
 */
public class OrderBean extends BasicBean {
	private String id;
	private String orderId;
	private String orderNum;
	/**
	 * Status and state are two separate text fields, each set independently; nothing here keeps
	 * them in agreement.
	 */
	private String status;
	/**
	 * Totals, prices, counts and freight are strings, so any sum such as price times count must be
	 * parsed by the caller; for example 12.5 and 2 give 25.0 only after parsing.
	 */
	private String totalPrice;
	private String merchantid;
	private String merchantname;
	private String merfreightline;
	private String freight;
	private String goodsid;
	private String goodsicon;
	private String goodsName;
	private String price;
	private String count;
	private String labelid;
	private String labelname;
	private String nature;
	private String state;
	/**
	 * Entries here are OrderBean too, letting the same type nest; the list is stored by reference
	 * and is null until set.
	 */
	private List<OrderBean> orderList;
	private String totalCount;
	private String pay;
	private String time;
	private String tel;
	/**
	 * Selection flag, false by default, read through getIsselect rather than an is-prefixed
	 * getter.
	 */
	private boolean isselect;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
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
	public String getMerfreightline() {
		return merfreightline;
	}
	public void setMerfreightline(String merfreightline) {
		this.merfreightline = merfreightline;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getGoodsicon() {
		return goodsicon;
	}
	public void setGoodsicon(String goodsicon) {
		this.goodsicon = goodsicon;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}
	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<OrderBean> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<OrderBean> orderList) {
		this.orderList = orderList;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public boolean getIsselect() {
		return isselect;
	}
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
