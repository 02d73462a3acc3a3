/*
 * Holds one bill's title, amount, status, repayment time and overdue mark as public Strings that
 * also have getters and setters; direct writes and setter calls change the same field.
 */
package com.prilera.android.entity;

public class Borrowdeslist {

	public String billtitle; // 账单名称（标题）
	public String billamount;// 账单金额
	public String status; // 账单状态
	public String repaymenttime; // 还款时间
	/**
	 * Kept as a String, so no particular marker values are enforced here.
	 */
	public String overduemark; // 逾期标记

	public String getBilltitle() {
		return billtitle;
	}

	public void setBilltitle(String billtitle) {
		this.billtitle = billtitle;
	}

	public String getBillamount() {
		return billamount;
	}

	public void setBillamount(String billamount) {
		this.billamount = billamount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRepaymenttime() {
		return repaymenttime;
	}

	public void setRepaymenttime(String repaymenttime) {
		this.repaymenttime = repaymenttime;
	}

	public String getOverduemark() {
		return overduemark;
	}

	public void setOverduemark(String overduemark) {
		this.overduemark = overduemark;
	}

}
