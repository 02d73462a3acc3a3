/*
 * Holds six integer settings: a credit limit, an audit item count and four point values, each
 * stored and returned unchanged by its getter and setter.
 */
package com.prilera.android.entity;

public class IntegralRule {
	/**
	 * All fields are primitive ints, so an unset value reads as 0 rather than null, and the
	 * setters accept negative values without checks.
	 */
	private int creditLimit;
	private int auditItemCount;
	private int investpoints;
	private int normalPayPoints;
	private int fullBidPoints;
	private int overDuePoints;

	public int getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public int getAuditItemCount() {
		return auditItemCount;
	}

	public void setAuditItemCount(int auditItemCount) {
		this.auditItemCount = auditItemCount;
	}

	public int getInvestpoints() {
		return investpoints;
	}

	public void setInvestpoints(int investpoints) {
		this.investpoints = investpoints;
	}

	public int getNormalPayPoints() {
		return normalPayPoints;
	}

	public void setNormalPayPoints(int normalPayPoints) {
		this.normalPayPoints = normalPayPoints;
	}

	public int getFullBidPoints() {
		return fullBidPoints;
	}

	public void setFullBidPoints(int fullBidPoints) {
		this.fullBidPoints = fullBidPoints;
	}

	public int getOverDuePoints() {
		return overDuePoints;
	}

	public void setOverDuePoints(int overDuePoints) {
		this.overDuePoints = overDuePoints;
	}
}
