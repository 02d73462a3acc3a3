/*
 * Holds one red packet: id, amount text, status text, issue time, validity days, limit type and
 * source type.
 */
package com.prilera.android.entity;

/**
 * 红包（OPT 164 的 redList.page）
 */
public class HotPackage {
	private long id;
	private String money;// 金额(元)
	private String status;// 未使用/已使用/已过期
	private OptTime create_time;// 发放时间
	/**
	 * The day count pairs with time_limit_type. Per the listed type codes, only type 1 has a
	 * limit, so for other types this count does not bound validity.
	 */
	private int time_limit;// 有效天数
	private int time_limit_type;// 1 有期限，其余永久
	/**
	 * An unset from_type reads as 0, the same value as the first listed source.
	 */
	private int from_type;// 0 注册赠送，1 好友推荐赠送

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public OptTime getCreate_time() {
		return create_time;
	}

	public void setCreate_time(OptTime create_time) {
		this.create_time = create_time;
	}

	public int getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(int time_limit) {
		this.time_limit = time_limit;
	}

	public int getTime_limit_type() {
		return time_limit_type;
	}

	public void setTime_limit_type(int time_limit_type) {
		this.time_limit_type = time_limit_type;
	}

	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}

}
