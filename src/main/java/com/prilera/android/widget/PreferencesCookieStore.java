/*
 * Keeps HttpClient cookies as strings in a private preferences file, so they survive restarts.
 * Each cookie is one entry keyed by name and domain, holding five newline-separated fields, and
 * getCookies parses every entry in the file back into a BasicClientCookie. All methods are
 * synchronized on the store; writes use apply, so they reach disk in the background.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 把 HttpClient 的 Cookie 保存在 SharedPreferences 里，应用重启后仍然带上
 */
public class PreferencesCookieStore implements CookieStore {

	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String key(Cookie c) {
		// Cookies with the same name and domain replace each other, whatever their path.
		return c.getName() + "@" + c.getDomain();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		// An already-expired cookie removes the stored entry instead of being saved.
		if (cookie.isExpired(new Date())) {
			prefs.edit().remove(key(cookie)).apply();
			return;
		}
		Date exp = cookie.getExpiryDate();
		// A null domain or path is written as the text "null" and restored as null when read. A
		// missing expiry becomes an empty last field.
		prefs.edit().putString(key(cookie), cookie.getName() + "\n" + cookie.getValue() + "\n"
				+ cookie.getDomain() + "\n" + cookie.getPath() + "\n" + (exp == null ? "" : exp.getTime()))
				.apply();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		List<Cookie> out = new ArrayList<Cookie>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			// The limit of -1 keeps trailing empty strings, so a session cookie's empty expiry
			// field still counts as the fifth field.
			String[] f = String.valueOf(e.getValue()).split("\n", -1);
			// Entries with fewer fields are skipped.
			if (f.length < 5)
				continue;
			BasicClientCookie c = new BasicClientCookie(f[0], f[1]);
			c.setDomain("null".equals(f[2]) ? null : f[2]);
			c.setPath("null".equals(f[3]) ? null : f[3]);
			if (f[4].length() > 0)
				c.setExpiryDate(new Date(Long.parseLong(f[4])));
			out.add(c);
		}
		return out;
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor ed = prefs.edit();
		// Reads the entries back through getCookies; synchronized is reentrant, so calling it
		// while holding the lock is allowed.
		for (Cookie c : getCookies())
			if (c.isExpired(date)) {
				ed.remove(key(c));
				removed = true;
			}
		ed.apply();
		return removed;
	}

	@Override
	public synchronized void clear() {
		// Clears every entry in the file.
		prefs.edit().clear().apply();
	}
}
