/*
 * Holds one bill row: title, period, int status, bid number, repayment time, expected income and a
 * sign identifier.
 */
package com.prilera.android.entity;

/**
 * 理财账单一行（OPT 35 的 list），sign 作为账单详情的 billId
 */
public class FinancialBilData {
	private String title;// 借款标题
	private String periods;// 期数
	/**
	 * Being a primitive, an unset status reads as 0, which lies outside the negative range that
	 * marks overdue.
	 */
	private int status;// 账单状态，负数为逾期
	private String bidNumber;// 标的编号
	/**
	 * getRepayment_time returns the same OptTime reference that was set.
	 */
	private OptTime repayment_time;// 还款时间
	/**
	 * Income is text, so any sum across rows needs parsing first.
	 */
	private String income_amounts;// 本期应收金额
	private String sign;// 账单标识

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPeriods() {
		return periods;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBidNumber() {
		return bidNumber;
	}

	public void setBidNumber(String bidNumber) {
		this.bidNumber = bidNumber;
	}

	public OptTime getRepayment_time() {
		return repayment_time;
	}

	public void setRepayment_time(OptTime repayment_time) {
		this.repayment_time = repayment_time;
	}

	public String getIncome_amounts() {
		return income_amounts;
	}

	public void setIncome_amounts(String income_amounts) {
		this.income_amounts = income_amounts;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
