/*
 * Holds one system message's id, title, content and time as strings, filled through setters and
 * read back unchanged, with the time left as unparsed text.
 */
package com.ralrenix.yxekt.beans;

/**
 * 系统消息
 */
public class SystemMsgsBean extends BasicBean {
	private String id;
	private String title;
	private String content;
	private String time;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
