/*
 * Keeps string pairs in the private "ex_preference" file. getInstance passes the application
 * context, so the wrapper never holds an activity.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class ExPerference {

	private final SharedPreferences sp;

	private ExPerference(Context context) {
		sp = context.getSharedPreferences("ex_preference", Context.MODE_PRIVATE);
	}

	public static ExPerference getInstance(Context context) {
		return new ExPerference(context.getApplicationContext());
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the caller waits until the value is saved.
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// A missing key reads as "".
		return sp.getString(key, "");
	}
}
