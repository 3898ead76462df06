/*
 * Holds one school notice: id, title, type, date and a link string, all kept as text and passed
 * through paired accessors unchanged.
 */
package com.ralrenix.yxekt.beans;

/**
 * 学校通知
 */
public class SchoolNoticeBean extends BasicBean {
	private String id;
	private String notice_title;
	private String notice_type;
	private String notice_date;
	/**
	 * Only a string; nothing here checks that it is a well-formed URL before someone opens it.
	 */
	private String notice_url;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNotice_title() {
		return notice_title;
	}
	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}
	public String getNotice_type() {
		return notice_type;
	}
	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}
	public String getNotice_date() {
		return notice_date;
	}
	public void setNotice_date(String notice_date) {
		this.notice_date = notice_date;
	}
	public String getNotice_url() {
		return notice_url;
	}
	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}
}
