package com.prilera.android.manager;

import com.prilera.android.engine.DataHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、图片地址等小工具
 */
public class Utils {

	public static String getCurDate() {
		return getDate("yyyy-MM-dd HH:mm:ss", new Date());
	}

	public static String getDate(String format, Date date) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** 以 / 开头的相对地址补上服务器地址，http 开头的原样返回 */
	public static String getImageUrl(String path) {
		if (path == null || path.length() == 0 || path.startsWith("http"))
			return path;
		return DataHandler.DOMAIN + (path.startsWith("/") ? "" : "/") + path;
	}

	/** 期限单位：0 个月，1 天，其他 年 */
	public static String getStrperiod_unit(int unit) {
		return unit == 0 ? "个月" : (unit == 1 ? "天" : "年");
	}

	/** 剩余毫秒数显示为 X天X时X分，已到期时显示 over */
	public static String parseDate(long ms, String over) {
		if (ms <= 0)
			return over;
		long m = ms / 60000;
		return m / 1440 + "天" + m % 1440 / 60 + "时" + m % 60 + "分";
	}

	public static String parseSendTime(long ms) {
		return getDate("yyyy-MM-dd HH:mm", new Date(ms));
	}

	/** 距今多久：刚刚、N分钟前、N小时前，一天以上 withDate 时显示日期，否则 N天前 */
	public static String parseTimeApart(long ms, boolean withDate) {
		long m = (System.currentTimeMillis() - ms) / 60000;
		if (m < 1)
			return "刚刚";
		if (m < 60)
			return m + "分钟前";
		if (m < 1440)
			return m / 60 + "小时前";
		return withDate ? getDate("yyyy-MM-dd", new Date(ms)) : m / 1440 + "天前";
	}
}
