/*
 * Holds the logged-in user's profile: id, score, icon, role, school, nickname, real name, city, an
 * auth flag, a timestamp and phone. Everything except the auth flag is a string, and values go in
 * and out through accessors without conversion.
 */
package com.ralrenix.yxekt.beans;

/**
 * 登录用户信息
 */
public class UserInfoBean extends BasicBean {
	private String id;
	/**
	 * Score is text; parse it before comparing or adding points.
	 */
	private String score;
	private String icon;
	private String role;
	private String school;
	private String nickname;
	private String realname;
	private String city;
	/**
	 * Defaults to false until setHasAuth is called, and is read through isHasAuth.
	 */
	private boolean hasAuth;
	/**
	 * Timestamp kept as text, with no unit or format enforced here.
	 */
	private String timeStamp;
	private String phone;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public boolean isHasAuth() {
		return hasAuth;
	}
	public void setHasAuth(boolean hasAuth) {
		this.hasAuth = hasAuth;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getPhone() {
		return phone;
	}
}
