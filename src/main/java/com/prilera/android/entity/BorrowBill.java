/*
 * Holds one borrowing bill with an id, title, amount, status, overdue flag and period, all set and
 * read through plain accessors.
 */
package com.prilera.android.entity;

/**
 * 借款账单
 */
public class BorrowBill {
	private String id;
	private String title;
	private double repayment_amount;
	private String status;
	/**
	 * The overdue flag is a String rather than a boolean, so checks on it compare text.
	 */
	private String is_overdue;
	/**
	 * The accessors keep the chechPeriod spelling, so renaming the field alone would not rename
	 * the bean property.
	 */
	private String chechPeriod;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getRepayment_amount() {
		return repayment_amount;
	}

	public void setRepayment_amount(double repayment_amount) {
		this.repayment_amount = repayment_amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getChechPeriod() {
		return chechPeriod;
	}

	public void setChechPeriod(String chechPeriod) {
		this.chechPeriod = chechPeriod;
	}
}
