/*
 * Holds promotion totals: the number of promoted members, how many are active or inactive, and the
 * commission earned.
 */
package com.prilera.android.entity;

/**
 * 推广统计：推广会员数、有效/无效会员数、奖金
 */
public class PromoteActive {
	private int cps_count;
	/**
	 * Nothing here keeps active_count plus unactive_count equal to cps_count; each is stored as
	 * given.
	 */
	private int active_count;
	private int unactive_count;
	private double commission_amount;

	public int getCps_count() {
		return cps_count;
	}

	public void setCps_count(int cps_count) {
		this.cps_count = cps_count;
	}

	public int getActive_count() {
		return active_count;
	}

	public void setActive_count(int active_count) {
		this.active_count = active_count;
	}

	public int getUnactive_count() {
		return unactive_count;
	}

	public void setUnactive_count(int unactive_count) {
		this.unactive_count = unactive_count;
	}

	public double getCommission_amount() {
		return commission_amount;
	}

	public void setCommission_amount(double commission_amount) {
		this.commission_amount = commission_amount;
	}
}
