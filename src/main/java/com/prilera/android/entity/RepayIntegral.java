/*
 * Adds a period string to the fields of the successful-loan score entry.
 */
package com.prilera.android.entity;

/**
 * 正常还款积分：成功借款积分的各项，加上期数
 */
public class RepayIntegral extends LendIntegral {
	private String period;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
}
