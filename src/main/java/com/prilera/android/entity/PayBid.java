/*
 * Holds one loan that is still being repaid: its title, thumbnail file name, amount, period and a
 * time value. It is only filled and read through its setters and getters.
 */
package com.prilera.android.entity;

/**
 * 还款中的借款
 */
public class PayBid {
	private String id;
	private String title;
	private String small_image_filename;
	private double amount;
	/**
	 * period is kept as the raw string, with no unit attached.
	 */
	private String period;
	/**
	 * Stored as a plain long, unlike the entities that keep a time object.
	 */
	private long ment_time;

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

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public long getMent_time() {
		return ment_time;
	}

	public void setMent_time(long ment_time) {
		this.ment_time = ment_time;
	}
}
