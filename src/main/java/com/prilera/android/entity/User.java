/*
 * Holds the logged-in user and their account figures. Being logged in depends only on whether id
 * is filled.
 */
package com.prilera.android.entity;

/**
 * 登录用户，由登录接口（OPT 1）的返回解析而来，pwd 为 3DES 密文
 */
public class User {
	private String id;
	private String username;
	private String pwd;
	private String headImg;
	/**
	 * The account amount, available balance and invested amount are doubles, while creditRating
	 * and creditLimit stay strings.
	 */
	private double accountAmount;
	private double availableBalance;
	private double invest_amount;
	private boolean vipStatus;
	private String creditRating;
	private String creditLimit;

	/** 有 id 即为已登录 */
	public boolean isLogged() {
		// A null or empty id counts as not logged in; any other value, even a single character,
		// counts as logged in.
		return id != null && id.length() > 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(double invest_amount) {
		this.invest_amount = invest_amount;
	}

	/**
	 * The boolean getter uses the get prefix instead of is, so it pairs with setVipStatus under
	 * the name vipStatus.
	 */
	public boolean getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(boolean vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}
}
