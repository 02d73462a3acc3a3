/*
 * Provides helpers for the payment flow: it serializes an order to JSON, turns a result string
 * into a JSONObject, and shows a simple result dialog.
 */
package com.prilera.android.lianlian.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付的辅助方法：订单转 JSON、支付结果解析、结果提示框
 */
public class BaseHelper {

	public static String toJSONString(PayOrder order) {
		// Keys come from the order's getter names, so renaming a getter changes the JSON key.
		return JSON.toJSONString(order);
	}

	/** 解析失败时返回空对象，取值得到空串 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			// Both malformed text and a null string lead to an empty object, so callers never
			// receive null.
			return new JSONObject();
		} catch (NullPointerException e) {
			return new JSONObject();
		}
	}

	public static Dialog showDialog(Activity context, String title, String message, int icon) {
		// The dialog is already shown when it is returned. Its only button has a null listener, so
		// tapping it just closes the dialog.
		return new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
