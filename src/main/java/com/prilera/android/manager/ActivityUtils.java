/*
 * Provides static helpers to hide the soft keyboard and to format millisecond times as date
 * strings.
 */
package com.prilera.android.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 界面小工具：收起软键盘、格式化日期
 */
public class ActivityUtils {

	/** 收起当前焦点上的软键盘 */
	public static void closeVirtualKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so the method
		// returns.
		if (v == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** 毫秒时间 → 2015-01-31 */
	public static String getSimpleDate(long time) {
		// A new formatter is built on each call, using the default time zone. For example, time 0
		// gives 1970-01-01 in UTC.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** 毫秒时间 → 2015-01-31 12:30 */
	public static String getSimpleDate2(long time) {
		// For example, 90000 ms gives 1970-01-01 00:01 in UTC, because seconds are dropped.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
