package com.prilera.android.utils;

import android.widget.EditText;

/**
 * 输入框校验
 */
public class VUtil {

	/**
	 * 去掉首尾空白后输入框是否为空
	 */
	public static boolean trView(EditText et) {
		return et.getText().toString().trim().length() == 0;
	}
}
