/*
 * Saves the pattern as a string of cell digits in a private preferences file. Checking compares
 * those strings, so the order of cells matters as much as which cells were hit.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 手势密码：图案以格子序号串（0-8）保存在 SharedPreferences 中
 */
public class LockPatternUtils {
	private static final String PREF_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";

	private SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 图案转成格子序号串，如左上→中间→右下为 "048" */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// row*3+col numbers the 3x3 grid 0..8, one digit per cell.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	public boolean savedPatternExists() {
		// An empty stored string counts as no pattern.
		return preferences.getString(KEY_PATTERN, "").length() > 0;
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// commit writes synchronously.
		preferences.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
	}

	/** 与保存的图案一致时返回 true */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// With the existence check first, an empty pattern fails when nothing is saved instead of
		// matching "" to "".
		return savedPatternExists() && preferences.getString(KEY_PATTERN, "").equals(patternToString(pattern));
	}

	/** 清除手势密码 */
	public void clearLock() {
		preferences.edit().remove(KEY_PATTERN).commit();
	}
}
