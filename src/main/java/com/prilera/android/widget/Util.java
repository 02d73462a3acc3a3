/*
 * Static helpers for two-decimal amount strings and for reading the device serial.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.os.Build;

import java.text.DecimalFormat;

/**
 * 金额格式与设备编号
 */
public class Util {

	/** 保留两位小数，如 1500 → 1500.00 */
	public static String decimalFormatToTwo(double value) {
		// "0.00" always gives two decimals and at least one integer digit, so 0.5 gives "0.50".
		// DecimalFormat rounds half-even by default.
		return new DecimalFormat("0.00").format(value);
	}

	/** 设备序列号（刷卡充值的 device_no） */
	@SuppressWarnings("deprecation")
	public static String getSerialNumber(Context context) {
		// The context argument is not used.
		return Build.SERIAL;
	}
}
