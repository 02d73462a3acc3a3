/*
 * Holds one row of successful loans: title, amount, rate, period with its unit, repayment time and
 * thumbnail.
 */
package com.prilera.android.entity;

/**
 * 成功借款一行（OPT 93 的 page）
 */
public class SuccessBid {
	private String id;
	private String title;
	/**
	 * The amount is a boxed Double, so getAmount returns null when it was never set, and callers
	 * must check before unboxing.
	 */
	private Double amount;
	/**
	 * apr stays a string, so callers must parse it before using it as a number.
	 */
	private String apr;
	private String period;
	/**
	 * period gives only the count. period_unit is needed to read it, for example a period of "3"
	 * with a unit in months.
	 */
	private String period_unit;
	/**
	 * repay_time is a plain long, unlike the entities that keep a time object.
	 */
	private long repay_time;
	private String small_image_filename;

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

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}

	public long getRepay_time() {
		return repay_time;
	}

	public void setRepay_time(long repay_time) {
		this.repay_time = repay_time;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

}
