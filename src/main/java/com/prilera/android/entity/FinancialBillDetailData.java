/*
 * Holds the header text for one bill detail: title, number, date, user name, platform name and
 * hotline. All are strings behind plain accessors.
 */
package com.prilera.android.entity;

/**
 * 账单详情（OPT 36 整个回复）
 */
public class FinancialBillDetailData {
	private String billTitle;
	private String billNo;
	/**
	 * The date is kept as the given text; no parsing or format check happens here.
	 */
	private String billDate;
	private String userName;
	private String platformName;
	/**
	 * The hotline is text, so leading zeros or separators are kept as given.
	 */
	private String hotline;

	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

}
