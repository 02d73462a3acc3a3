/*
 * Holds four int values, each reached through a plain getter and setter that store and return it
 * unchanged, with no range checks.
 */
package com.prilera.android.entity;

public class ApplyVIPEntity {
	/**
	 * Every field starts at 0 until its setter runs, so 0 can't be told apart from a value that
	 * was never set.
	 */
	private int vipFee;
	private int vipTimeType;
	private int vipMinTimeType;
	private int vipMinTimeLength;

	public int getVipFee() {
		return vipFee;
	}

	public void setVipFee(int vipFee) {
		this.vipFee = vipFee;
	}

	public int getVipTimeType() {
		return vipTimeType;
	}

	public void setVipTimeType(int vipTimeType) {
		this.vipTimeType = vipTimeType;
	}

	public int getVipMinTimeType() {
		return vipMinTimeType;
	}

	public void setVipMinTimeType(int vipMinTimeType) {
		this.vipMinTimeType = vipMinTimeType;
	}

	public int getVipMinTimeLength() {
		return vipMinTimeLength;
	}

	public void setVipMinTimeLength(int vipMinTimeLength) {
		this.vipMinTimeLength = vipMinTimeLength;
	}
}
