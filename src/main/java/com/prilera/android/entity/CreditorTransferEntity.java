/*
 * Holds one transfer or takeover record: identifiers, title, a coded int status, a nested time
 * object and three money values as strings. It also holds the transferor's name and a flag for
 * whether the current user leads the bidding.
 */
package com.prilera.android.entity;

/**
 * 债权转让/受让记录一行
 */
public class CreditorTransferEntity {
	private String sign;// 转让标识
	private String signId;// 本人竞价标识
	private String title;// 借款标题
	/**
	 * A primitive, so a record whose status was never set reads as 0, which cannot be told apart
	 * from the listed 0 state.
	 */
	private int status;// 0 未投标 1 承接中 2 被承接 3 已成交 -1 流标 -2 审核不通过 9 可转让
	private OptTime transaction_time;// 截止/成交时间
	/**
	 * Money values are strings, so comparing the transfer price with the highest offer needs
	 * parsing first; compared as text, "900" sorts after "1000".
	 */
	private String debt_amount;// 待收本金
	private String transfer_price;// 转让底价
	private String max_offer_price;// 最高竞价
	private String name;// 转让人
	private boolean mine;// 本人是否最高竞价

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public OptTime getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(OptTime transaction_time) {
		this.transaction_time = transaction_time;
	}

	public String getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(String debt_amount) {
		this.debt_amount = debt_amount;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(String transfer_price) {
		this.transfer_price = transfer_price;
	}

	public String getMax_offer_price() {
		return max_offer_price;
	}

	public void setMax_offer_price(String max_offer_price) {
		this.max_offer_price = max_offer_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The boolean getter is named isMine, so bean tooling sees the property as mine.
	 */
	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

}
