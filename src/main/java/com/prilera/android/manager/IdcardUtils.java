package com.prilera.android.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验：15 位（旧号）或 18 位，出生日期须真实存在且不晚于今天，18 位的末位校验码须正确
 */
public class IdcardUtils {

	/** 18 位号码前 17 位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模 11 对应的校验码 */
	private static final char[] CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean validateCard(String idCard) {
		if (idCard == null)
			return false;
		String card = idCard.trim().toUpperCase();
		if (card.length() == 15)
			return card.matches("\\d{15}") && validDate("19" + card.substring(6, 12));
		if (card.length() != 18 || !card.matches("\\d{17}[\\dX]") || !validDate(card.substring(6, 14)))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (card.charAt(i) - '0') * POWER[i];
		return CHECK[sum % 11] == card.charAt(17);
	}

	/** yyyyMMdd 是否为 1900 年以后、今天以前的真实日期 */
	private static boolean validDate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			Date d = f.parse(yyyyMMdd);
			return d.after(f.parse("19000101")) && !d.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
