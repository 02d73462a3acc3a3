/*
 * Pairs a branch's prcptcd code with its name; both are strings set and read through plain
 * accessors.
 */
package com.prilera.android.entity;

/**
 * 支行：行号和名称
 */
public class BranchBank {
	private String prcptcd;
	private String brabank_name;

	public String getPrcptcd() {
		return prcptcd;
	}

	public void setPrcptcd(String prcptcd) {
		this.prcptcd = prcptcd;
	}

	public String getBrabank_name() {
		return brabank_name;
	}

	public void setBrabank_name(String brabank_name) {
		this.brabank_name = brabank_name;
	}
}
