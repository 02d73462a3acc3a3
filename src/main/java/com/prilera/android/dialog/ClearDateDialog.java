/*
 * Plain dialog subclass with the default theme and no behaviour of its own.
 */
package com.prilera.android.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 清除日期筛选的对话框（资金记录页只持有该字段）
 */
public class ClearDateDialog extends Dialog {

	public ClearDateDialog(Context context) {
		super(context);
	}
}
