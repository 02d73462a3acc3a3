/*
 * Holds one promoted member: the amount they invested, the award earned from them, a time object
 * and an active flag.
 */
package com.prilera.android.entity;

/**
 * 推广的会员
 */
public class PromoteVip {
	private long id;
	private String name;
	private double invest_amount;
	private double cps_award;
	private OptTime time;
	private boolean is_active;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(double invest_amount) {
		this.invest_amount = invest_amount;
	}

	public double getCps_award() {
		return cps_award;
	}

	public void setCps_award(double cps_award) {
		this.cps_award = cps_award;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	/**
	 * The getter name keeps the is prefix in front of the field name as it stands, so getter and
	 * setter pair up as isIs_active and setIs_active.
	 */
	public boolean isIs_active() {
		return is_active;
	}

	public void setIs_active(boolean is_active) {
		this.is_active = is_active;
	}
}
