/*
 * Holds the outcome of one transaction: a numeric result code and message, several reference
 * strings and a float amount, each stored and returned unchanged by its getter and setter.
 */
package com.prilera.android.entity;

public class PosResult {
	/**
	 * Primitive int, so an unset result code reads 0, the same as a code of 0 set explicitly.
	 */
	private int resultCode;

	private String resultMsg;

	/**
	 * These string codes start null and are not checked or formatted here. auchCode is read by
	 * getAuchCode under that same spelling.
	 */
	private String carNum;

	private String auchCode;

	private String batchNum;

	private String certNum;

	private String referCode;

	/**
	 * 流水号
	 */
	private String wayNumber;

	/**
	 * 冲正reference标识
	 */
	private String reference;

	/**
	 * 交易金额
	 */
	private float transAmount;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * Returns a float, so amounts with many digits lose precision; for example, 12345678.9 comes
	 * back as 12345679.0.
	 */
	public float getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(float transAmount) {
		this.transAmount = transAmount;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getBatchNum() {
		return batchNum;
	}

	public void setBatchNum(String batchNum) {
		this.batchNum = batchNum;
	}

	public String getCertNum() {
		return certNum;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

	public String getReferCode() {
		return referCode;
	}

	public void setReferCode(String referCode) {
		this.referCode = referCode;
	}

	public String getAuchCode() {
		return auchCode;
	}

	public void setAuchCode(String auchCode) {
		this.auchCode = auchCode;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getWayNumber() {
		return wayNumber;
	}

	public void setWayNumber(String wayNumber) {
		this.wayNumber = wayNumber;
	}
}
