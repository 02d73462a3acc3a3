/*
 * Converts dp to pixels with the display density, rounded to the nearest pixel: 10 dp at density
 * 1.5 gives (int)(15 + 0.5) = 15.
 */
package com.prilera.android.widget;

import android.content.Context;

/**
 * 单位换算
 */
public class ExConvert {

	private static final ExConvert instance = new ExConvert();

	public static ExConvert getInstance() {
		return instance;
	}

	/** dip 转像素 */
	public int getDip2Px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
