/*
 * Holds a per-period rate, a total and a per-period payment as Strings, plus a list of
 * ChildHuanKuan rows; nothing is computed here, so the totals and the rows agree only if whoever
 * fills them keeps them in step.
 */
package com.prilera.android.entity;

import java.util.List;

public class CalcHuanKuanEntity {
	private String 	monRate;	//单期利率
	private String allPay;
	private String monPay;
	public String getMonRate() {
		return monRate;
	}

	public void setMonRate(String monRate) {
		this.monRate = monRate;
	}

	/**
	 * Null until setList runs; the passed list reference is stored as given.
	 */
	private List<ChildHuanKuan> list;
	public String getAllPay() {
		return allPay;
	}

	public void setAllPay(String allPay) {
		this.allPay = allPay;
	}
	
	 public String getMonPay() {
		return monPay;
	}

	public void setMonPay(String monPay) {
		this.monPay = monPay;
	}

	public List<ChildHuanKuan> getList() {
		return list;
	}

	public void setList(List<ChildHuanKuan> list) {
		this.list = list;
	}

	/**
	 * A non-static inner class, so a row can only be created through an enclosing instance, as in
	 * outer.new ChildHuanKuan().
	 */
	public class ChildHuanKuan{
		 /**
		  * monPay and stillPay are doubles here, unlike the outer monPay String, so the same name
		  * carries two types.
		  */
		 private double monPay;
		 private String monPayAmount;
		 private String monPayInterest;
		 private double stillPay;
		 private String period;
		public String getMonPayAmount() {
			 return monPayAmount;
		 }
		 public void setMonPayAmount(String monPayAmount) {
			 this.monPayAmount = monPayAmount;
		 }
		 public String getMonPayInterest() {
			 return monPayInterest;
		 }
		 public void setMonPayInterest(String monPayInterest) {
			 this.monPayInterest = monPayInterest;
		 }
		 public double getMonPay() {
			 return monPay;
		 }
		 public void setMonPay(double monPay) {
			 this.monPay = monPay;
		 }
		 public double getStillPay() {
			 return stillPay;
		 }
		 public void setStillPay(double stillPay) {
			 this.stillPay = stillPay;
		 }
		 public String getPeriod() {
			 return period;
		 }
		 public void setPeriod(String period) {
			 this.period = period;
		 }
	}
}
