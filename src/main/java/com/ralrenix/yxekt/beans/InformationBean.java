/*
 * Holds one news item's id, content, title, time, isnew, path and collect as strings. Every field
 * has only a setter here, so values can be written through this class but not read back through
 * it. isnew and collect are text, not booleans.
 */
package com.ralrenix.yxekt.beans;

/**
 * 资讯
 */
public class InformationBean {
	private String id;
	private String content;
	private String title;
	private String time;
	private String isnew;
	private String path;
	private String collect;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
}
