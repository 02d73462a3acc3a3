/*
 * Holds transfer-side values with getters and setters that check nothing, in the same shape as
 * AssigneeStatusSuccessEntity but with transferStatus and transferType in place of the assignee
 * status and way.
 */
package com.prilera.android.entity;

public class CreditorStatusSuccessEntity {
	
	private String transferStatus;//转让状态
	/**
	 * The only int field, defaulting to 0; the Strings default to null.
	 */
	private int transferType;//转让类型
	private String assigneeName;//成交用户名
	/**
	 * Stored as given, with no parsing or length check, so a time in any other form reaches
	 * callers unchanged.
	 */
	private String successTransferTime;//成交时间'yyyyMMddHHmmss
	private String collectCapital;//待垫资金
	private String collectBid;//待垫分眼
	public String getTransferStatus() {
		return transferStatus;
	}
	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}
	public int getTransferType() {
		return transferType;
	}
	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}
	public String getAssigneeName() {
		return assigneeName;
	}
	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}
	public String getSuccessTransferTime() {
		return successTransferTime;
	}
	public void setSuccessTransferTime(String successTransferTime) {
		this.successTransferTime = successTransferTime;
	}
	public String getCollectCapital() {
		return collectCapital;
	}
	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}
	public String getCollectBid() {
		return collectBid;
	}
	public void setCollectBid(String collectBid) {
		this.collectBid = collectBid;
	}

}
