/*
 * Parallel lookup tables for bank cards. The same index in GO_BANK_NAME, BANK_CODE and BANK_LOGO
 * refers to one bank, so an entry must be added, removed or moved in all three arrays together,
 * and the arrays must stay the same length.
 */
package com.prilera.android.manager;

import com.prilera.android.R;

/**
 * 银行卡管理
 */
public class BankManager {

	public static final String []GO_BANK_NAME = new String []{"工商银行", "招商银行", 
		"建设银行", "农业银行 ", "中国银行 ", "浦发银行", "兴业银行", "光大银行", "民生银行",
		"中信银行", "广发银行", "平安银行", "储蓄银行", "华夏银行 "}; 
	
	/**
	 * Each code sits at the same position as its bank name, so looking up the code for a name
	 * means finding the name's index first.
	 */
	public static final String []BANK_CODE =new String []{"1020000", "3080000", 
		"1050000", "1030000", "1040000", "3100000", "3090000", "3030000", 
		"3050000", "3020000", "3060000", "3070000", "1000000", "3040000"};
	
	/**
	 * The order must match GO_BANK_NAME exactly, because logos are picked by the bank's index and
	 * not by name.
	 */
	public static final int []BANK_LOGO = new int[]{R.drawable.bank_gongshang
		, R.drawable.bank_zhangshang, R.drawable.bank_jianshe, R.drawable.bank_nongye
		, R.drawable.bank_china, R.drawable.bank_pufa, R.drawable.bank_xingye, R.drawable.bank_guangda
		, R.drawable.bank_minsheng, R.drawable.bank_zhongxin, R.drawable.bank_guangfa
		, R.drawable.bank_pingan, R.drawable.bank_youzheng, R.drawable.bank_huaxia};
	
	/**
	 * Payment-channel logos, indexed on their own and not tied to the bank tables.
	 */
	public static final int []PAY_LOGO = new int[]{R.drawable.lianlian_pay
		 , R.drawable.bank_zhangshang};
}
