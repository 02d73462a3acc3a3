package com.prilera.android.manager;

import java.text.DecimalFormat;

/**
 * 字符串、数字的校验和格式化
 */
public class StringManager {

	public static boolean isMobileNO(String s) {
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	/** 不是 11 位数字 */
	public static boolean isBadCellphone(String s) {
		return s == null || !s.matches("^\\d{11}$");
	}

	public static boolean checkEmail(String s) {
		return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 手机号中间四位打星：138****0001 */
	public static String getPhoStar(String s) {
		if (s == null || s.length() < 11)
			return s;
		return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
	}

	/** 邮箱用户名只留首尾：a***b@x.com */
	public static String getEmailStar(String s) {
		if (s == null || s.indexOf('@') < 2)
			return s;
		int at = s.indexOf('@');
		return s.charAt(0) + "***" + s.substring(at - 1);
	}

	/** 金额，千分位两位小数：12,345.60 */
	public static String parseAmount(double d) {
		return new DecimalFormat("#,##0.00").format(d);
	}

	public static String parseAmount(long l) {
		return parseAmount((double) l);
	}

	public static String parseAmount(String s) {
		return parseAmount(parseDouble(s));
	}

	/** 两位小数 */
	public static String parseDouble(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	/** 解析失败为 0 */
	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float parseFloat(String s) {
		return (float) parseDouble(s);
	}

	/** 取整数部分，"45.5" 为 45，解析失败为 0 */
	public static int parseInt(String s) {
		return (int) parseDouble(s);
	}
}
