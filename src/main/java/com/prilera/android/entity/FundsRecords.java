/*
 * Holds one funds record: id, name, int type code, five money figures as doubles and a nested time
 * object.
 */
package com.prilera.android.entity;

/**
 * 资金记录。type：1 充值，2 提现，3 投标，4 回款……（与 transaction_type 数组从 1 起对应）
 */
public class FundsRecords {
	private long id;
	private String name;
	/**
	 * An unset type stays 0, below the lowest listed code 1, so it matches none of the described
	 * types.
	 */
	private int type;
	/**
	 * Money figures are doubles, so sums can pick up binary rounding error; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double amount;
	private double balance;
	private double freeze;
	private double user_balance;
	/**
	 * The accessors keep the recieve_amount spelling, so the field cannot be renamed without
	 * renaming the bean property.
	 */
	private double recieve_amount;
	private OptTime time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getFreeze() {
		return freeze;
	}

	public void setFreeze(double freeze) {
		this.freeze = freeze;
	}

	public double getUser_balance() {
		return user_balance;
	}

	public void setUser_balance(double user_balance) {
		this.user_balance = user_balance;
	}

	public double getRecieve_amount() {
		return recieve_amount;
	}

	public void setRecieve_amount(double recieve_amount) {
		this.recieve_amount = recieve_amount;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}
}
