/*
 * Holds a key record as six strings (record id, name, user id, key name, community and key id),
 * built either empty and filled through setters or all at once through the full constructor.
 */
package com.ralrenix.yxekt.beans;

/**
 * 钥匙
 */
public class KeyManagerBean {
	private String id;
	private String name;
	private String userId;
	private String keyName;
	private String community;
	private String keyId;
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public KeyManagerBean() {
	}
	/**
	 * All six parameters are strings, so passing them in the wrong order still compiles and
	 * silently swaps fields.
	 */
	public KeyManagerBean(String id, String name, String userId, String keyName, String community, String keyId) {
		this.id = id;
		this.name = name;
		this.userId = userId;
		this.keyName = keyName;
		this.community = community;
		this.keyId = keyId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
}
