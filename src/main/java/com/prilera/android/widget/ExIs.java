/*
 * Stateless shared helpers. They check strings and collections for emptiness, mask names, ID
 * numbers and phone numbers for display, and map status codes to labels.
 */
package com.prilera.android.widget;

import java.util.Collection;

/**
 * 判空，以及姓名、身份证、手机号的打码显示
 */
public class ExIs {

	private static final ExIs instance = new ExIs();

	public static ExIs getInstance() {
		return instance;
	}

	public boolean isEmpty(String s) {
		// Blank strings and the literal text "null" both count as empty.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	/** 姓名只显示姓：张** */
	public String IsName(String s) {
		if (isEmpty(s))
			return "";
		// Keeps the first char and adds one star per remaining char, so "ABC" gives "A**".
		StringBuilder sb = new StringBuilder(s.substring(0, 1));
		for (int i = 1; i < s.length(); i++)
			sb.append('*');
		return sb.toString();
	}

	/** 身份证只显示前后各四位 */
	public String IsIdNo(String s) {
		if (isEmpty(s) || s.length() < 8)
			return s == null ? "" : s;
		StringBuilder sb = new StringBuilder(s.substring(0, 4));
		// An 8-char string gets no stars, because its first four and last four make up the whole
		// string.
		for (int i = 4; i < s.length() - 4; i++)
			sb.append('*');
		return sb.append(s.substring(s.length() - 4)).toString();
	}

	/** 手机号中间四位打星 */
	public String IsPhone(String s) {
		if (isEmpty(s) || s.length() < 11)
			return s == null ? "" : s;
		// Keeps the first 3 and last 4 chars. For 11 chars that replaces exactly the middle four;
		// longer strings lose more of the middle but still show four stars.
		return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
	}

	/** 标的状态文字 */
	public String IsStatus(int status) {
		switch (status) {
		case 0:
			return "审核中";
		case 1:
			return "招标中";
		case 2:
			return "满标待审";
		case 3:
			return "还款中";
		case 4:
			return "已还款";
		default:
			// Any code outside 0-4, negative codes included, shows the ended label.
			return "已结束";
		}
	}
}
