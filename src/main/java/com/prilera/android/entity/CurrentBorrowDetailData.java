/*
 * Holds the details of the loan a bill belongs to: title, amount, period count, annual rate,
 * per-period payment, total interest, and paid and remaining periods, all as strings.
 */
package com.prilera.android.entity;

/**
 * 账单所属的借款（OPT 38 整个回复）
 */
public class CurrentBorrowDetailData {
	private String borrowTitle;
	private String borrowAmount;
	/**
	 * A text count; parse it before any arithmetic.
	 */
	private String borrowNum;// 期数
	private String annualRate;
	/**
	 * The per-period amount is kept as text; no rounding or formatting is applied here.
	 */
	private String eachPayment;// 每期应收
	private String interestSum;
	/**
	 * Paid and remaining periods are set separately, and nothing here checks that they add up to
	 * borrowNum.
	 */
	private String paidPeriods;
	private String remainPeriods;

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getBorrowNum() {
		return borrowNum;
	}

	public void setBorrowNum(String borrowNum) {
		this.borrowNum = borrowNum;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public String getEachPayment() {
		return eachPayment;
	}

	public void setEachPayment(String eachPayment) {
		this.eachPayment = eachPayment;
	}

	public String getInterestSum() {
		return interestSum;
	}

	public void setInterestSum(String interestSum) {
		this.interestSum = interestSum;
	}

	public String getPaidPeriods() {
		return paidPeriods;
	}

	public void setPaidPeriods(String paidPeriods) {
		this.paidPeriods = paidPeriods;
	}

	public String getRemainPeriods() {
		return remainPeriods;
	}

	public void setRemainPeriods(String remainPeriods) {
		this.remainPeriods = remainPeriods;
	}

}
