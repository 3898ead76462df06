/*
 * Holds one announcement's id, title, view count, message count, time and content as strings set
 * through setters, with no parsing of the counts or the time.
 */
package com.ralrenix.yxekt.beans;

/**
 * 公告
 */
public class NoticeBean {
	private String id;
	private String title;
	private String viewcount;
	private String msgcount;
	private String time;
	private String content;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}
	public void setMsgcount(String msgcount) {
		this.msgcount = msgcount;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
