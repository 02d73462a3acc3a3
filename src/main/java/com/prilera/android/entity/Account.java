package com.prilera.android.entity;

import org.json.JSONObject;

/**
 * One process-wide instance reached only through getI(). All fields start as null until
 * setAccount fills them.
 */
public class Account {

	private String id  = null;
	private String username = null;
	private String headImg;
	private String vipStatus;
	private String creditLimit;
	private String creditRating;
	private static Account account =null;

	/**
	 * Private, so getI() is the only way to obtain an Account.
	 */
	private Account(){

	}


	/**
	 * Copies the fields in order: id, username, headImg, vipStatus, creditRating, creditLimit. A
	 * missing key sets its field to null, so no value of a previous account is kept. A JSON null
	 * becomes the string "null".
	 */
	public void setAccount(JSONObject jobj){
		try {
			this.setId(jobj.optString("id", null));
			this.setUsername(jobj.optString("username", null));
			this.setHeadImg(jobj.optString("headImg", null));
			this.setVipStatus(jobj.optString("vipStatus", null));
			this.setCreditRating(jobj.optString("creditRating", null));
			this.setCreditLimit(jobj.optString("creditLimit", null));	
		} catch (Exception e) {
		}	
	}


	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getVipStatus() {
		return vipStatus;
	}
	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}
	public String getCreditLimit() {
		return creditLimit;
	}
	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}
	public String getCreditRating() {
		return creditRating;
	}
	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Creates the instance on the first call and returns that same object after that, so every
	 * caller sees changes made through setAccount.
	 */
	public static  Account getI(){
		if (null==account) {
			account = new Account();
		}
		return account;
	}

}
