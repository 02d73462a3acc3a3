/*
 * Holds one month's investment statistics: int year and month keys, plus total, count, return rate
 * and three averages, all as strings.
 */
package com.prilera.android.entity;

/**
 * 某年某月的投资统计（OPT 61 的 list）
 */
public class FinancialStatisticalEntity {
	/**
	 * Year and month are primitives, so an entry lacking them reads as year 0 and month 0. Nothing
	 * here checks the month's range.
	 */
	private int year;
	private int month;
	private String invest_amount;// 投资总额
	/**
	 * The count is text; parse it before dividing, and guard against a parsed count of 0 before
	 * dividing any total by it.
	 */
	private String invest_count;// 笔数
	private String invest_fee_back;// 回款率(%)
	/**
	 * The averages are stored as given. Nothing here recomputes them from the total and the count.
	 */
	private String average_invest_amount;// 平均投资金额
	private String average_invest_month;// 平均标的周期
	private String average_loan_amount;// 平均标的金额

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getInvest_count() {
		return invest_count;
	}

	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}

	public String getInvest_fee_back() {
		return invest_fee_back;
	}

	public void setInvest_fee_back(String invest_fee_back) {
		this.invest_fee_back = invest_fee_back;
	}

	public String getAverage_invest_amount() {
		return average_invest_amount;
	}

	public void setAverage_invest_amount(String average_invest_amount) {
		this.average_invest_amount = average_invest_amount;
	}

	public String getAverage_invest_month() {
		return average_invest_month;
	}

	public void setAverage_invest_month(String average_invest_month) {
		this.average_invest_month = average_invest_month;
	}

	public String getAverage_loan_amount() {
		return average_loan_amount;
	}

	public void setAverage_loan_amount(String average_loan_amount) {
		this.average_loan_amount = average_loan_amount;
	}

}
