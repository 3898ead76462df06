/*
 * Carries one points entry: the jifen amount, name, time and type as strings with getters and
 * setters, plus the cartIsNull and sign flags and an m_id string that are exposed through setters
 * alone; nothing is parsed or checked on the way in or out.
 */
package com.ralrenix.yxekt.beans;

/**
 * 积分
 */
public class JiFenBean extends BasicBean {
	/**
	 * Text, not a number, so callers must parse it before doing sums.
	 */
	private String jifen;
	private boolean cartIsNull;
	private boolean sign;
	private String m_id;
	private String name;
	private String time;
	private String type;
	
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public void setCartIsNull(boolean cartIsNull) {
		this.cartIsNull = cartIsNull;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
