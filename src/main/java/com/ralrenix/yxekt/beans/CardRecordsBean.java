/*
 * Holds one card spending record as three strings: merchant name, amount spent and time. Unlike
 * the neighbouring beans, it does not extend BasicBean.
 */
package com.ralrenix.yxekt.beans;

public class CardRecordsBean {
	private String merchant;//商户名称
	private String singleconsume;//消费数额
	private String time;//消费时间
	public String getMerchant() {
		return merchant;
	}
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}
	public String getSingleconsume() {
		return singleconsume;
	}
	public void setSingleconsume(String singleconsume) {
		this.singleconsume = singleconsume;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
