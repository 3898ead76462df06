/*
 * Holds one feed post: the poster's headicon and nickname, publish time, school, text content,
 * comment and share counts, and a list of image strings. All values pass through accessors
 * unchanged, and the image list is kept by reference.
 */
package com.ralrenix.yxekt.beans;

import java.util.ArrayList;

/**
 * 邻里动态
 */
public class LinliBean extends BasicBean {
	private String id;
	private String headicon;
	private String nickname;
	private String publishtime;
	private String school;
	private String content;
	/**
	 * Counts are strings, so incrementing one means parsing it, changing it and writing it back.
	 */
	private String commentcount;
	private String sharecount;
	private ArrayList<String> imglist;
	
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
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public String getSharecount() {
		return sharecount;
	}
	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}
	public ArrayList<String> getImglist() {
		return imglist;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later edits to that list show up here, and
	 * null stays null.
	 */
	public void setImglist(ArrayList<String> imglist) {
		this.imglist = imglist;
	}
}
