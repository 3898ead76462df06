/*
 * Holds one exchange record's id, type, time, address, name, state, icon, jifen value and quantity
 * as strings passed through accessors unchanged.
 */
package com.ralrenix.yxekt.beans;

/**
 * 积分兑换记录
 */
public class YudanBean {
	private String id;
	private String type;
	private String time;
	private String address;
	private String name;
	private String state;
	private String icon;
	/**
	 * Points and quantity are text, so a total such as 50 jifen times num 2 equals 100 only after
	 * the caller parses both.
	 */
	private String jifen;
	private String num;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
