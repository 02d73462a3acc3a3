/*
 * Holds seven double results (amount, earning, serviceFee, award, interest, monPay, sum) with
 * plain accessors; no value is computed, so this class does not keep sum in step with the others.
 */
package com.prilera.android.entity;

public class CalcRateEntity {
	private double amount;
	private double earning;
	private double serviceFee;
	private double award;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getEarning() {
		return earning;
	}

	public void setEarning(double earning) {
		this.earning = earning;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public double getMonPay() {
		return monPay;
	}

	public void setMonPay(double monPay) {
		this.monPay = monPay;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	/**
	 * Declared after the accessors that use them, which Java allows; like every field here they
	 * start at 0.0.
	 */
	private double interest;
	private double monPay;
	private double sum;

	public double getAward() {
		return award;
	}

	public void setAward(double award) {
		this.award = award;
	}
}
