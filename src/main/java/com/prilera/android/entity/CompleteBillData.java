/*
 * Holds one bill's values; every amount, rate and period is a String, so callers parse before
 * arithmetic, and only the last repayment time is an OptTime. Setters store values unchanged and
 * getters return them.
 */
package com.prilera.android.entity;

public class CompleteBillData{
	
	private String title;//借款标题
	private String invest_amount;//投资金额
	private String bid_amount;//借款金额
	private String apr;//年化利率
	/**
	 * receiving_amount and has_received_amount are Strings here, whereas CollectingBillData keeps
	 * them as doubles, so moving values between the two needs parsing.
	 */
	private String receiving_amount;//已收金额
	private String overdue_payback_period;//逾期时间(天)
	private String has_received_amount;//已还金额(本金+利息)
	/**
	 * Null until set, like every field in this class.
	 */
	private OptTime last_repay_time;
	/**
	 * Declared last but read through the first accessor pair; field order has no effect on
	 * behaviour.
	 */
	private String bid_id;
	
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
	public String getBid_amount() {
		return bid_amount;
	}
	public void setBid_amount(String bid_amount) {
		this.bid_amount = bid_amount;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getReceiving_amount() {
		return receiving_amount;
	}
	public void setReceiving_amount(String receiving_amount) {
		this.receiving_amount = receiving_amount;
	}
	public String getOverdue_payback_period() {
		return overdue_payback_period;
	}
	public void setOverdue_payback_period(String overdue_payback_period) {
		this.overdue_payback_period = overdue_payback_period;
	}
	public String getHas_received_amount() {
		return has_received_amount;
	}
	public void setHas_received_amount(String has_received_amount) {
		this.has_received_amount = has_received_amount;
	}
	public OptTime getLast_repay_time() {
		return last_repay_time;
	}
	public void setLast_repay_time(OptTime last_repay_time) {
		this.last_repay_time = last_repay_time;
	}


}
