/*
 * Bundles a payment's name, price and order number, fixed once by the constructor.
 */
package com.ralrenix.yxekt.beans;

/**
 * 支付信息
 */
public class PayBean {
	private String name;
	private String price;
	private String orderNum;
	
	public PayBean(String name, String price, String orderNum) {
		this.name = name;
		this.price = price;
		this.orderNum = orderNum;
	}
}
