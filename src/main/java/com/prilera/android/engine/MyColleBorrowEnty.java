/*
 * Plain data holder for one borrowing entry in the user's collection. It has private fields, each
 * with a getter and a setter, and no logic, defaults beyond Java's zero and null, or checks on the
 * values set.
 */
package com.prilera.android.engine;

import com.prilera.android.entity.CreditLevel;

/**
 * 我的收藏-借款实体
 * */
public class MyColleBorrowEnty {

	/**
	 * The setter stores the given CreditLevel reference as is, so a later change to that object
	 * shows through this entity.
	 */
	private CreditLevel creditLevel;
	/**
	 * apr is a float here, while the money total capital_interest_sum is a double.
	 */
	private float apr;
	private int status;
	private int user_item_count_true;
	private int product_item_count;
	private double capital_interest_sum;
	/**
	 * period is a bare count; period_unit holds a separate integer code for its unit.
	 */
	private int period;
	private String small_image_filename;
	private long id;
	/**
	 * amount is a long, so it holds whole values only, unlike capital_interest_sum.
	 */
	private long amount;
	private String title;
	private int period_unit;
	
	public CreditLevel getCreditLevel() {
		return creditLevel;
	}
	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}
	public float getApr() {
		return apr;
	}
	public void setApr(float apr) {
		this.apr = apr;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUser_item_count_true() {
		return user_item_count_true;
	}
	public void setUser_item_count_true(int user_item_count_true) {
		this.user_item_count_true = user_item_count_true;
	}
	public int getProduct_item_count() {
		return product_item_count;
	}
	public void setProduct_item_count(int product_item_count) {
		this.product_item_count = product_item_count;
	}
	public double getCapital_interest_sum() {
		return capital_interest_sum;
	}
	public void setCapital_interest_sum(double capital_interest_sum) {
		this.capital_interest_sum = capital_interest_sum;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public String getSmall_image_filename() {
		return small_image_filename;
	}
	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}
	
}
