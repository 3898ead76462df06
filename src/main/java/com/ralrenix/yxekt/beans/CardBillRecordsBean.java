/*
 * Holds one card balance-change record as three unparsed strings: amount, description and time.
 */
package com.ralrenix.yxekt.beans;

public class CardBillRecordsBean extends BasicBean {
	/**
	 * Kept as text, so number formatting is left to whoever fills or shows it.
	 */
	private String money;//充值金额
	private String changedescr;//充值信息
	private String changetime;//充值时间
	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getChangedescr() {
		return changedescr;
	}

	public void setChangedescr(String changedescr) {
		this.changedescr = changedescr;
	}

	public String getChangetime() {
		return changetime;
	}

	public void setChangetime(String changetime) {
		this.changetime = changetime;
	}


}
