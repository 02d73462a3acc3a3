/*
 * Holds assignee-side values as plain fields behind getters and setters that store and return them
 * unchanged, with the amounts and the time all kept as Strings.
 */
package com.prilera.android.entity;

public class AssigneeStatusSuccessEntity {
	
	private String assigneeStatus;//受让状态
	/**
	 * The only int field; it defaults to 0 when never set, while the other fields default to null.
	 */
	private int assigneeWay;//受让方式
	private String assigneeName;//成交用户名
	/**
	 * Stored as given, with no parsing or length check; a value in the noted pattern is 14 digits
	 * long: four for the year, then two each for month, day, hour, minute and second.
	 */
	private String successTransferTime;//成交时间'yyyyMMddHHmmss
	private String collectCapital;//待垫资金
	private String collectBid;//待垫分眼
	
	public String getAssigneeStatus() {
		return assigneeStatus;
	}
	public void setAssigneeStatus(String assigneeStatus) {
		this.assigneeStatus = assigneeStatus;
	}
	public int getAssigneeWay() {
		return assigneeWay;
	}
	public void setAssigneeWay(int assigneeWay) {
		this.assigneeWay = assigneeWay;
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
