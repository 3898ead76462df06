/*
 * Holds one card's details as strings: id, headicon, realname, card_no, stuno, balance, consume
 * and status. It also holds a list of CardRecordsBean entries and BasicBean's result and msg.
 * balance and consume are text, so a caller must parse them before any arithmetic.
 */
package com.ralrenix.yxekt.beans;

import java.util.List;

/**
 * 一卡通
 */
public class CardsBean extends BasicBean {
	private String id;
	private String headicon;
	private String realname;
	private String card_no;
	private String stuno;
	private String balance;
	private String consume;
	private String status;
	/**
	 * The setter keeps the caller's list rather than a copy, so the bean and the caller share one
	 * list. It is null until set.
	 */
	private List<CardRecordsBean> cardRecordsBeans;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHeadicon() {
		return headicon;
	}
	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getStuno() {
		return stuno;
	}
	public void setStuno(String stuno) {
		this.stuno = stuno;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getConsume() {
		return consume;
	}
	public void setConsume(String consume) {
		this.consume = consume;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<CardRecordsBean> getCardRecordsBeans() {
		return cardRecordsBeans;
	}
	public void setCardRecordsBeans(List<CardRecordsBean> cardRecordsBeans) {
		this.cardRecordsBeans = cardRecordsBeans;
	}
}
