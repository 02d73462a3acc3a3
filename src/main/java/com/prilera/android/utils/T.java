package com.prilera.android.utils;

import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class T {

	/** 保留两位小数，如 1234.5 显示为 "1234.50" */
	public static String parseDouble(double d) {
		return new DecimalFormat("0.00").format(d);
	}
}
