/*
 * Holds one past repayment row: int period, amount and status text, and a nested repayment time.
 */
package com.prilera.android.entity;

/**
 * 历史收款记录一行（OPT 39 的 list）
 */
public class HistoryRepaymentData {
	/**
	 * A primitive, so a missing period number reads as 0.
	 */
	private int period;// 期数
	/**
	 * The amount is text; parse it before summing rows.
	 */
	private String amount;// 本期金额
	private String status;// 状态文字
	private OptTime repayment_time;// 还款时间

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public OptTime getRepayment_time() {
		return repayment_time;
	}

	public void setRepayment_time(OptTime repayment_time) {
		this.repayment_time = repayment_time;
	}

}
