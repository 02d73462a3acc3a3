/*
 * Holds one bank card's id, names, account, bank code, CNAPS flag and prcpt_code. It implements
 * Parcelable so a card can be passed in a Parcel.
 */
package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡。isCNAPSBank 为 "true" 时不需要选择支行；否则 prcpt_code（行号）为空时须填写支行
 */
public class CreditCard implements Parcelable {
	private long id;
	private String bankName;
	private String account;
	private String accountName;
	private String bankCode;
	/**
	 * Kept as text, so callers compare it with the string "true" rather than test a boolean.
	 */
	private String isCNAPSBank;
	private String prcpt_code;

	public CreditCard() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getIsCNAPSBank() {
		return isCNAPSBank;
	}

	public void setIsCNAPSBank(String isCNAPSBank) {
		this.isCNAPSBank = isCNAPSBank;
	}

	public String getPrcpt_code() {
		return prcpt_code;
	}

	public void setPrcpt_code(String prcpt_code) {
		this.prcpt_code = prcpt_code;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the card writes no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, then the six strings in declaration order. Any added field needs
		// a matching read at the same position in createFromParcel.
		dest.writeLong(id);
		dest.writeString(bankName);
		dest.writeString(account);
		dest.writeString(accountName);
		dest.writeString(bankCode);
		dest.writeString(isCNAPSBank);
		dest.writeString(prcpt_code);
	}

	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel in) {
			CreditCard c = new CreditCard();
			c.id = in.readLong();
			// readString returns null for a string that was written as null, so null fields
			// survive the round trip.
			c.bankName = in.readString();
			c.account = in.readString();
			c.accountName = in.readString();
			c.bankCode = in.readString();
			c.isCNAPSBank = in.readString();
			c.prcpt_code = in.readString();
			return c;
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}
