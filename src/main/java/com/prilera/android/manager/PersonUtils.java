/*
 * Formats user and loan data for display. It masks names and ID numbers, validates name input with
 * toast feedback, maps codes and flags to drawables or strings, and builds inline-coloured HTML
 * fragments. Validation failures show a toast through ToastManager and return false.
 */
package com.prilera.android.manager;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;

public class PersonUtils {

	/**
	 * Keeps only the first character, so "Alice" becomes "A***". An empty or null name gives null.
	 */
	public static String getName(String username) {
		return TextUtils.isEmpty(username) ? null : username.charAt(0) + "***";
	}

	/**
	 * Needs at least 14 characters, or substring throws. Characters 6–13 are replaced:
	 * "110101199003071234" becomes "110101******1234". replace acts on every occurrence of that
	 * 8-character run.
	 */
	public static String getIdentity(String identity) {
		return TextUtils.isEmpty(identity) ? null : identity.replace(
				identity.substring(6, 14), "******");
	}

	public static boolean checkUserName(Context context, String name) {
		boolean flag = false;
		String regular = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
		if (name.matches(regular)) {
			flag = true;
		} else {
			ToastManager.showShort(context, "用户名只能由字母、数字、下划线及汉字组成");
		}
		return flag;
	}

	public static boolean checkRealName(Context context, String name) {
		boolean flag = false;
		String regular = "^[\\u4e00-\\u9fa5]+$";
		if (name.matches(regular)) {
			flag = true;
		} else {
			ToastManager.showShort(context, "真实姓名只能为中文");
		}
		return flag;
	}

	/**
	 * Any unmatched code falls back to the "a" icon. A null code throws on equals.
	 */
	public static int getRankIcon(String v) {
		int i = R.drawable.invest_style_a;
		if (v.equals("a")) {
			i = R.drawable.invest_style_a;
		} else if (v.equals("aa")) {
			i = R.drawable.invest_style_aa;
		} else if (v.equals("aaa")) {
			i = R.drawable.invest_style_aaa;
		} else if (v.equals("b")) {
			i = R.drawable.invest_style_b;
		} else if (v.equals("bb")) {
			i = R.drawable.invest_style_bb;
		} else if (v.equals("bbb")) {
			i = R.drawable.invest_style_bbb;
		} else if (v.equals("c")) {
			i = R.drawable.invest_style_c;
		} else if (v.equals("hr")) {
			i = R.drawable.invest_style_hr;
		}
		return i;

	}

	/**
	 * A null path becomes an empty string. A path that does not start with "http"
	 * (case-insensitive, so https also counts) is prefixed with DataHandler.DOMAIN.
	 */
	public static String getImgPath(String path) {
		if (path == null) {
			path = "";
		} else if (!path.toLowerCase().startsWith("http")) {
			path = new StringBuilder()
					.append(DataHandler.DOMAIN).append(path)
					.toString();
		}
		return path;
	}

	public static int getIsVipIcon(boolean status) {
		return status ? R.drawable.icon_kaitong : R.drawable.icon_nokaitong;
	}

	public static int getIsCollectIcon(boolean v) {
		return v ? R.drawable.icon_xing : R.drawable.icon_wodeshoucangjia;
	}

	/**
	 * 0 maps to month and 1 to day. Any other value, including negatives, maps to year.
	 */
	public static String getTimeUnit(int period_unit, Context res) {
		return period_unit == 0 ? res.getString(R.string.the_month) : 
			(period_unit == 1 ?  res.getString(R.string.day) : res.getString(R.string.year));
	}

	/**
	 * A value strictly between 0 and 1, such as "0.3", is raised to 1 so that small progress still
	 * shows. Other values go through StringManager.parseInt.
	 */
	public static int getSchedule(String v) {
		double d = StringManager.parseDouble(v);
		int s = (0f < d && d < 1) ? 1 : StringManager.parseInt(v);
		return s;
	}

	/**
	 * Text parts use #333333 and the two numbers use #18b15f, alternating text and number.
	 */
	public static String getRecord(String t1, int n1, String t2, int n2,
			String t3) {
		return new StringBuilder()
				.append("<font color=\"#333333\">")
				.append(t1)
				.append("</font><font color=\"#18b15f\">")
				.append(n1)
				.append("</font><font color=\"#333333\">")
				.append(t2)
				.append("</font><font color=\"#18b15f\">")
				.append(n2)
				.append("</font><font color=\"#333333\">")
				.append(t3)
				.append("</font>")
				.append("</font>").toString();
	}

	/**
	 * The name and amount are grey (#666666) and the title is red. The other parts use #333333.
	 */
	public static String getSuccessInfo(String t1, String name, String t2,
			String title, String t3, String amount, String t4) {
		return new StringBuilder()
				.append("<font color=\"#333333\">")
				.append(t1)
				.append("</font><font color=\"#666666\">")
				.append(name)
				.append("</font><font color=\"#333333\">")
				.append(t2)
				.append("</font><font color=\"#FF0000\">")
				.append(title)
				.append("</font><font color=\"#333333\">")
				.append(t3)
				.append("<font color=\"#666666\">")
				.append(amount)
				.append("</font><font color=\"#333333\">")
				.append(t4)
				.append("</font>").toString();
	}

	/**
	 * The colour values are inserted without quotes, so each must be one token such as #ff0000.
	 */
	public static String gethtmlText(String keyColor, String key,
			String valueColor, String value) {
		StringBuilder builder = new StringBuilder();
		builder.append("<span><font color=")
				.append(keyColor)
				.append(">")
				.append(key)
				.append("</font>")
				.append("<font color=")
				.append(valueColor)
				.append(">")
				.append(value)
				.append("</font></span>");

		return builder.toString();
	}

	/**
	 * Codes 1–3 map to borrowing, 4 to repayment and 5 to finished. Any other code maps to the
	 * flow-bid string.
	 */
	public static String getborrowStatus(Resources res, int v) {
		String state = null;
		switch (v) {

		case 1:
		case 2:
		case 3:
			state = res.getString(R.string.borrow_state_borrowing);
			break;
		case 4:
			state = res.getString(R.string.borrow_state_payment);
			break;
		case 5:
			state = res.getString(R.string.borrow_state_finished);
			break;
		default:
			state = res.getString(R.string.borrow_state_flowbid);
			break;
		}
		return state;
	}

	/**
	 * Codes outside 1–4 return null.
	 */
	public static String getCreditorStatus(Resources res, int v) {
		String state = null;
		switch (v) {
		case 1:
			state = res.getString(R.string.creditor_state_auctioning);
			break;
		case 2:
			state = res.getString(R.string.borrow_state_wait);
			break;
		case 3:
			state = res.getString(R.string.creditor_state_succeed);
			break;
		case 4:
			state = res.getString(R.string.creditor_state_confirmed);
			break;
		}
		return state;
	}

	/**
	 * An instance method, unlike the rest. It gives the same icons as getIsCollectIcon, with 1
	 * meaning collected.
	 */
	public int getCollectIconId(int v) {
		return v == 1 ? R.drawable.icon_xing : R.drawable.icon_wodeshoucangjia;
	}

	public String getString(Resources res, int id) {
		return res.getString(id);
	}
}
