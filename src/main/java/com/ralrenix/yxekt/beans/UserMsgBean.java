/*
 * Holds one user message: id, type, description, time, a resource string and a list of content
 * strings, all passed through accessors unchanged.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 用户消息
 */
public class UserMsgBean extends BasicBean {
	private String id;
	private String type;
	private String describe;
	private String time;
	private String resource;
	private ArrayList<String> contentList;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public ArrayList<String> getContentList() {
		return contentList;
	}
	/**
	 * Keeps the list it is given rather than a copy, so edits the caller makes after setting are
	 * seen through getContentList.
	 */
	public void setContentList(ArrayList<String> contentList) {
		this.contentList = contentList;
	}
}
