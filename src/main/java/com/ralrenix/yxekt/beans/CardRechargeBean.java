/*
 * Pairs a list of CardsBean entries with a pay-way string; the setter stores the given list
 * itself, so later changes to that list show here.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

public class CardRechargeBean extends BasicBean {
	private ArrayList<CardsBean> cardsBean;
	private String payway;
	
	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}
	
	public ArrayList<CardsBean> getCardsBean() {
		return cardsBean;
	}

	public void setCardsBean(ArrayList<CardsBean> cardsBean) {
		this.cardsBean = cardsBean;
	}
}
