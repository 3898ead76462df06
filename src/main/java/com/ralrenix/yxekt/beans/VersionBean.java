/*
 * Holds a version entry: id, name, version text, content and a download path, all strings set
 * through setters.
 */
package com.ralrenix.yxekt.beans;

/**
 * 版本
 */
public class VersionBean extends BasicBean {
	private String id;
	private String name;
	/**
	 * Version is a string, so ordering versions needs parsing; plain string comparison puts 1.10
	 * before 1.9.
	 */
	private String version;
	private String content;
	private String path;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
