/*
 * Holds a user's credit score and limit as ints, and the rating and two credit-line values as
 * strings, through plain accessors.
 */
package com.prilera.android.entity;

/**
 * 我的信用等级
 */
public class CreditRating {
	/**
	 * Score and limit are primitives, so unset values read as 0.
	 */
	private int creditScore;
	private int creditLimit;
	private String creditRating;
	/**
	 * The two credit-line values are text, so they must be parsed before they can be compared with
	 * the int limit.
	 */
	private String lastCreditLine;
	private String overCreditLine;

	public int getCreditScore() {
		return creditScore;
	}

	public void setCreditScore(int creditScore) {
		this.creditScore = creditScore;
	}

	public int getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getLastCreditLine() {
		return lastCreditLine;
	}

	public void setLastCreditLine(String lastCreditLine) {
		this.lastCreditLine = lastCreditLine;
	}

	public String getOverCreditLine() {
		return overCreditLine;
	}

	public void setOverCreditLine(String overCreditLine) {
		this.overCreditLine = overCreditLine;
	}
}
