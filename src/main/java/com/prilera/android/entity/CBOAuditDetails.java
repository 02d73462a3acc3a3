/*
 * Wraps a single status text, strStatus, behind one getter and one setter.
 */
package com.prilera.android.entity;

/**
 * CBO风控体系审核详情
 */
public class CBOAuditDetails {
	private String strStatus;

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}
}
