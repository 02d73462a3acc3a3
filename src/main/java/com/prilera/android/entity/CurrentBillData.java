/*
 * Holds the current bill's summary: amounts, due date, repayment method, principal, rate,
 * interest, and the received and remaining figures. Every value is a String, so nothing here
 * validates or computes, and any totals must be parsed by callers.
 */
package com.prilera.android.entity;

/**
 * 本期账单（OPT 37 整个回复）
 */
public class CurrentBillData {
	/**
	 * Amounts stay as text, so a blank or non-numeric value only fails when a caller parses it.
	 */
	private String repayAmount;// 本期应收
	/**
	 * The due date is plain text, with no parsing or format check here.
	 */
	private String expiryDate;// 到期日
	private String repayWay;// 还款方式
	private String repayCapital;// 本金
	private String annualRate;// 年利率
	private String interestSum;// 利息总额
	private String receivedAmount;// 已收金额
	/**
	 * Period counts are strings too; compared as text, "10" would sort before "9".
	 */
	private String receivedNum;// 已收期数
	private String remainNum;// 剩余期数
	private String remainAmount;// 剩余金额

	public String getRepayAmount() {
		return repayAmount;
	}

	public void setRepayAmount(String repayAmount) {
		this.repayAmount = repayAmount;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public String getRepayCapital() {
		return repayCapital;
	}

	public void setRepayCapital(String repayCapital) {
		this.repayCapital = repayCapital;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public String getInterestSum() {
		return interestSum;
	}

	public void setInterestSum(String interestSum) {
		this.interestSum = interestSum;
	}

	public String getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(String receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public String getReceivedNum() {
		return receivedNum;
	}

	public void setReceivedNum(String receivedNum) {
		this.receivedNum = receivedNum;
	}

	public String getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

}
