/*
 * Pairs an integer amountKey with a list of nested Child items, each holding a name and an integer
 * creditScore.
 */
package com.prilera.android.entity;

import java.util.List;

/**
 * 信用计算器: 每一信用积分可借的金额和可选的信用项目
 */
public class CalcXinYongEntity {
	private int amountKey;
	/**
	 * Null until setList runs; getList returns that same list object.
	 */
	private List<Child> list;

	public int getAmountKey() {
		return amountKey;
	}

	public void setAmountKey(int amountKey) {
		this.amountKey = amountKey;
	}

	public List<Child> getList() {
		return list;
	}

	public void setList(List<Child> list) {
		this.list = list;
	}

	/** 信用项目 */
	public static class Child {
		private String name;
		/**
		 * A primitive int, so a missing score reads as 0.
		 */
		private int creditScore;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCreditScore() {
			return creditScore;
		}

		public void setCreditScore(int creditScore) {
			this.creditScore = creditScore;
		}
	}
}
