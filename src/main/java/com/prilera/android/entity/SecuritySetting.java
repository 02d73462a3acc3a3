/*
 * Holds one row of the account security list, with only its title text.
 */
package com.prilera.android.entity;

/**
 * 账户安全列表的一行：标题
 */
public class SecuritySetting {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
