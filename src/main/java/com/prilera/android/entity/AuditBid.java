/*
 * Carries one loan entry's fields through matching getters and setters, with no logic of its own.
 * Numeric fields are primitives and text fields are strings.
 */
package com.prilera.android.entity;

/**
 * 我的借款（审核中、招标中）
 */
public class AuditBid {
	private String id;
	private String title;
	private String small_image_filename;
	/**
	 * A primitive double, so an entry whose amount was never set reads as 0.0 rather than null.
	 */
	private double amount;
	/**
	 * apr is text, not a number, so callers must parse it before any rate calculation.
	 */
	private String apr;
	private String product_item_count;
	private String user_item_count_true;
	/**
	 * loan_schedule and totalNum are ints and default to 0 when never set, so 0 cannot be told
	 * apart from a missing value.
	 */
	private int loan_schedule;
	private int totalNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getProduct_item_count() {
		return product_item_count;
	}

	public void setProduct_item_count(String product_item_count) {
		this.product_item_count = product_item_count;
	}

	public String getUser_item_count_true() {
		return user_item_count_true;
	}

	public void setUser_item_count_true(String user_item_count_true) {
		this.user_item_count_true = user_item_count_true;
	}

	public int getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(int loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
