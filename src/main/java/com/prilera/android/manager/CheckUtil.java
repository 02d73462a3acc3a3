/*
 * Static checks used before network calls and form submits: network availability, phone-number
 * format and password confirmation. The password check reports a failure by showing a toast
 * through the shared static context rather than by returning a message.
 */
package com.prilera.android.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CheckUtil {

	/**
	 * The Toast calls in checkPwd use this field, so it must hold a Context before checkPwd runs.
	 */
	static Context context;

	/**
	 * If the given context returns no ConnectivityManager, the application context is tried. The
	 * result is true as soon as any network reports CONNECTED, and false when there is no manager,
	 * no network list, or no connected entry.
	 */
	public static boolean checkNetAvabile(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			cm = (ConnectivityManager) cxt.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (cm == null)
			return Boolean.FALSE;
		// 只要有任意一个网络处于已连接状态即视为可用
		NetworkInfo[] nets = cm.getAllNetworkInfo();
		if (nets != null) {
			for (NetworkInfo net : nets) {
				if (net.getState() == NetworkInfo.State.CONNECTED)
					return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}
		return Boolean.FALSE;

	}

	// 简单的验证是否为mobile
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits with a prefix of 13x, 15x (x not 4) or 180/185–189. For
		// example, "13812345678" matches, while "15412345678" and "17012345678" do not.
		String string = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(string);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
	 * false. The order is empty password, empty confirmation, fewer than 6 characters, then
	 * mismatch, so "abc" with "abd" reports the length error, not the mismatch.
	 */
	public static boolean checkPwd(String pwd, String rePwd) {
		boolean flag = false;
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(rePwd)) {
			Toast.makeText(context, "请确认密码", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(context, "密码长度少于6位", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(rePwd)) {
			Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

}
