/*
 * Holds one bill entry as private fields with getters and setters that check nothing, mixing
 * Strings, ints, doubles and a boolean. Period counts appear in two forms: period is an int while
 * has_payback_period is a String, so they can't be compared without parsing.
 */
package com.prilera.android.entity;

public class CollectingBillData  {

	private String bid_id;//借款id
	private String name;//借款名称
	private int period;//期数
	private int transfers_id;
	private boolean is_sec_bid;
	private String title;
	private String bid_amount;
    /**
     * period_unit is an int here, defaulting to 0, so an unset unit reads as 0.
     */
    private int period_unit;
	
	
	public int getTransfers_id() {
		return transfers_id;
	}
	public void setTransfers_id(int transfers_id) {
		this.transfers_id = transfers_id;
	}

	/**
	 * The boolean getter uses a get prefix rather than is, so callers use getIs_sec_bid().
	 */
	public boolean getIs_sec_bid() {
		return is_sec_bid;
	}
	public void setIs_sec_bid(boolean is_sec_bid) {
		this.is_sec_bid = is_sec_bid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTransfer_status() {
		return transfer_status;
	}
	public void setTransfer_status(int transfer_status) {
		this.transfer_status = transfer_status;
	}

	/**
	 * Declared after its accessors, which Java allows; it defaults to 0 like the other int fields.
	 */
	private int transfer_status;
	
	public String getBid_amount() {
		return bid_amount;
	}
	public void setBid_amount(String bid_amount) {
		this.bid_amount = bid_amount;
	}
	/**
	 * These doubles default to 0.0, while the String fields default to null when never set.
	 */
	private double receiving_amount;//待收金额(本金+利息)
	private double has_received_amount;//已收金额
	private String has_payback_period; //已还期数
	private String overdue_payback_period; //逾期时间
	
	
	public double getReceiving_amount() {
		return receiving_amount;
	}
	public void setReceiving_amount(double receiving_amount) {
		this.receiving_amount = receiving_amount;
	}
	public double getHas_received_amount() {
		return has_received_amount;
	}
	public void setHas_received_amount(double has_received_amount) {
		this.has_received_amount = has_received_amount;
	}
	public String getHas_payback_period() {
		return has_payback_period;
	}
	public void setHas_payback_period(String has_payback_period) {
		this.has_payback_period = has_payback_period;
	}
	public String getOverdue_payback_period() {
		return overdue_payback_period;
	}
	public void setOverdue_payback_period(String overdue_payback_period) {
		this.overdue_payback_period = overdue_payback_period;
	}

	
	public int getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	/**
	 * id is a String declared last, separate from bid_id and transfers_id, and this class links it
	 * to neither.
	 */
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
