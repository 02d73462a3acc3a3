/*
 * Bean for one bank card or payment channel record: holder's real name, card number, bank code,
 * limits per order, day and month, channel, an in-use flag, logo, lowest recharge and a code. It
 * has only private fields with plain getters and setters, so any checks or conversions are up to
 * the code that fills or reads it.
 */
package com.prilera.android.lianlian.entity;

public class LianLianPay {

	private String realityName;//真实姓名
	private String name;
	private String account;//卡号
	/**
	 * An int, unlike the limits, which are kept as strings.
	 */
	private int bank_code ;
	/**
	 * The limits are strings, so any numeric comparison needs parsing by the caller.
	 */
	private String limit_perorder;//每单限额
	private String limit_perday;//每日限额
	private String limit_permonth;//每月限额
	private int use_channel ;
	/**
	 * For a boolean the accessor is isIs_use, so by JavaBean naming the property name stays
	 * "is_use".
	 */
	private boolean is_use ;
	private String logo_img ;
	/**
	 * Lowest recharge amount, held as a string like the limits.
	 */
	private String rechargeLowest ;
	private String code;
	public String getRealityName() {
		return realityName;
	}
	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public int getBank_code() {
		return bank_code;
	}
	public void setBank_code(int bank_code) {
		this.bank_code = bank_code;
	}
	public String getLimit_perorder() {
		return limit_perorder;
	}
	public void setLimit_perorder(String limit_perorder) {
		this.limit_perorder = limit_perorder;
	}
	public String getLimit_perday() {
		return limit_perday;
	}
	public void setLimit_perday(String limit_perday) {
		this.limit_perday = limit_perday;
	}
	
	public String getLimit_permonth() {
		return limit_permonth;
	}
	public void setLimit_permonth(String limit_permonth) {
		this.limit_permonth = limit_permonth;
	}
	public int getUse_channel() {
		return use_channel;
	}
	public void setUse_channel(int use_channel) {
		this.use_channel = use_channel;
	}
	/**
	 * The "is" prefix is the JavaBean form for boolean getters, giving the property name "is_use".
	 */
	public boolean isIs_use() {
		return is_use;
	}
	public void setIs_use(boolean is_use) {
		this.is_use = is_use;
	}
	public String getLogo_img() {
		return logo_img;
	}
	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}
	public String getRechargeLowest() {
		return rechargeLowest;
	}
	public void setRechargeLowest(String rechargeLowest) {
		this.rechargeLowest = rechargeLowest;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	

}
