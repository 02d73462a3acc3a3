/*
 * Holds one lending record: bid id, title, amount, rate and status as strings, plus a nested time
 * object. Each field has its own getter and setter.
 */
package com.prilera.android.entity;

/**
 * 出借记录一行（OPT 40 的 list）
 */
public class BidRecordsData {
	private String bid_id;// 借款标 id
	private String title;
	private String invest_amount;// 投资金额
	private String apr;// 年利率
	private String status;// 标的状态
	/**
	 * getTime hands back this same OptTime reference, so a change made through the getter also
	 * changes the record.
	 */
	private OptTime time;// 投资时间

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

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

}
