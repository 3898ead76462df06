/*
 * Carries a response's result code and message as strings; the beans that extend it inherit both.
 */
package com.ralrenix.yxekt.beans;

/**
 * 接口返回的结果码和提示信息
 */
public class BasicBean {
	private String result;
	private String msg;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
