/*
 * Holds one points record with id, name, integral, content and time as strings. Every field except
 * name has a getter and a setter, while name has only a setter. integral is text, so summing
 * records needs parsing.
 */
package com.ralrenix.yxekt.beans;

/**
 * 积分记录
 */
public class IntegralBean {
	private String id;
	private String name;
	private String integral;
	private String content;
	private String time;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
