/*
 * Describes one product option with id, name, stock and price, all kept as strings with plain
 * accessors and no validation.
 */
package com.ralrenix.yxekt.beans;

/**
 * 商品规格
 */
public class LabelBean {
	private String id;
	private String name;
	/**
	 * Stock and price are text; convert them before comparing or adding.
	 */
	private String stock;
	private String price;
	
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
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
