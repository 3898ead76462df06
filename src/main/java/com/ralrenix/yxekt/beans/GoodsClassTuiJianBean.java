/*
 * Holds a recommended category: an id, an icon and a list of GoodsBean items, plus BasicBean's
 * result and msg. id can be set but has no getter here.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 分类推荐
 */
public class GoodsClassTuiJianBean extends BasicBean {
	private String id;
	private String icon;
	/**
	 * Stored by reference and null until setGoodsBeanList is called.
	 */
	private ArrayList<GoodsBean> goodsBeanList;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public ArrayList<GoodsBean> getGoodsBeanList() {
		return goodsBeanList;
	}
	public void setGoodsBeanList(ArrayList<GoodsBean> goodsBeanList) {
		this.goodsBeanList = goodsBeanList;
	}
}
