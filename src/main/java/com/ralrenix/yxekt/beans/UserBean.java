/*
 * Collects a user's id, phone, schoolname, realname, sex, role, nickname, callback, name and tel
 * as strings, each written through its own setter with no validation.
 */
package com.ralrenix.yxekt.beans;

/**
 * 用户
 */
public class UserBean extends BasicBean {
	private String id;
	private String phone;
	private String schoolname;
	private String realname;
	/**
	 * Sex and role are free text; any mapping to fixed values happens outside this bean.
	 */
	private String sex;
	private String role;
	private String nickname;
	private String callback;
	private String name;
	private String tel;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setCallback(String callback) {
		this.callback = callback;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
