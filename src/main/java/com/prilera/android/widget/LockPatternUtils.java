/*
 * Keeps the gesture lock in private SharedPreferences. The drawn cells become a digit string,
 * which is hashed with SHA-256 and stored as Base64, and a check hashes the new drawing the same
 * way and compares the two strings. The failure count sits in the same file, and clearLock removes
 * both values together.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码：图案的格子序号串（0-8）只以 SHA-256 摘要保存在 SharedPreferences 中，
 * 连续输错的次数也存在这里，重开界面后仍在
 */
public class LockPatternUtils {
	private static final String PREF_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";
	private static final String KEY_FAILED = "failed";

	private SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 图案转成格子序号串，如左上→中间→右下为 "048" */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Index in a 3×3 grid read row by row: row 2, column 1 gives 2 * 3 + 1 = 7.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	public boolean savedPatternExists() {
		// A missing value and an empty one both count as no pattern.
		return preferences.getString(KEY_PATTERN, "").length() > 0;
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// commit writes synchronously, so a check made right after saving already sees the new
		// hash.
		preferences.edit().putString(KEY_PATTERN, hash(pattern)).commit();
	}

	private static String hash(List<LockPatternView.Cell> pattern) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(patternToString(pattern).getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps line breaks out of the stored string, so equal digests always give
			// equal strings.
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 与保存的图案一致时返回 true */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// With nothing stored, the && stops early and false is returned without hashing.
		return savedPatternExists() && preferences.getString(KEY_PATTERN, "").equals(hash(pattern));
	}

	/** 校验连续失败的次数 */
	public int getFailedAttempts() {
		return preferences.getInt(KEY_FAILED, 0);
	}

	public void setFailedAttempts(int failed) {
		preferences.edit().putInt(KEY_FAILED, failed).commit();
	}

	/** 清除手势密码 */
	public void clearLock() {
		// Removing the count as well lets the next gesture start from zero failures.
		preferences.edit().remove(KEY_PATTERN).remove(KEY_FAILED).commit();
	}
}
