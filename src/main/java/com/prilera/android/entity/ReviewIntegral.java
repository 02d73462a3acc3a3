/*
 * Holds one audit-item score entry: the item name, a suggestion text, an integer score and the
 * audit time.
 */
package com.prilera.android.entity;

/**
 * 审核资料积分
 */
public class ReviewIntegral {
	private String audit_item_name;
	private String suggestion;
	private int score;
	/**
	 * The audit time stays a string, unlike the long or time-object times used in other entities.
	 */
	private String audit_time;

	public String getAudit_item_name() {
		return audit_item_name;
	}

	public void setAudit_item_name(String audit_item_name) {
		this.audit_item_name = audit_item_name;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}
}
