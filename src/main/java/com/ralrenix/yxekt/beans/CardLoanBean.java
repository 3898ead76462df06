/*
 * Holds one loan entry: id, name, icon, lilv, way, speed, range, review, describe and condition as
 * strings, a hasApply flag and a qixian list of strings. It also carries BasicBean's result and
 * msg. review, describe and condition have setters but no getters in this class.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 贷款
 */
public class CardLoanBean extends BasicBean {
	private String id;
	private String name;
	private String icon;
	private String lilv;
	private String way;
	private String speed;
	/**
	 * A primitive, so it reads false until setHasApply is called.
	 */
	private boolean hasApply;
	private String range;
	private String review;
	private String describe;
	private String condition;
	/**
	 * The setter stores the caller's list itself. Later changes to that list show through
	 * getQixian, and the getter returns null until it is set.
	 */
	private ArrayList<String> qixian;
	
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
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLilv() {
		return lilv;
	}
	public void setLilv(String lilv) {
		this.lilv = lilv;
	}
	public String getWay() {
		return way;
	}
	public void setWay(String way) {
		this.way = way;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public boolean isHasApply() {
		return hasApply;
	}
	public void setHasApply(boolean hasApply) {
		this.hasApply = hasApply;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public ArrayList<String> getQixian() {
		return qixian;
	}
	public void setQixian(ArrayList<String> qixian) {
		this.qixian = qixian;
	}
}
