/*
 * Holds one over-limit loan application record, with a numeric status code beside its display
 * text. It implements Serializable so the whole record can travel between screens.
 */
package com.prilera.android.entity;

import java.io.Serializable;

/**
 * 超额借款申请记录（列表的一行，也作为 "parcel" 传给申请详情）
 */
public class OverApplyRecord implements Serializable {
	/**
	 * The version is fixed so that a record serialized into an extra reads back as the same class.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private double amount;
	private String reason;
	/**
	 * status is the numeric code and strStatus is the text shown for it; the two are set
	 * independently and never checked against each other.
	 */
	private int status;
	private String strStatus;
	private String auditItems;
	/** 申请时间（毫秒）；服务器给的是 {time} 对象 */
	private long time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public String getAuditItems() {
		return auditItems;
	}

	public void setAuditItems(String auditItems) {
		this.auditItems = auditItems;
	}

	public long getTime() {
		return time;
	}

	/**
	 * The setter takes the server's time object but keeps only its milliseconds, so the getter
	 * returns a long. A null object becomes 0.
	 */
	public void setTime(OptTime time) {
		this.time = time == null ? 0 : time.getTime();
	}
}
