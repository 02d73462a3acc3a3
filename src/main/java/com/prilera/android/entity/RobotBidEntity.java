/*
 * Holds the whole auto-bid robot reply: the balance, a status code and the robot's settings. robot
 * is a nested object whose range fields come in min/max pairs that set the bounds a bid must fall
 * within.
 */
package com.prilera.android.entity;

/**
 * 自动投标机器人（OPT 63 整个回复）
 */
public class RobotBidEntity {
	/**
	 * The balance stays a string, so callers must parse it before doing arithmetic.
	 */
	private String balance;// 账户余额
	private int robotStatus;// 0 关闭 1 开启 2 预开启
	/**
	 * Nothing in this class guarantees robot is non-null, even when robotStatus is 0.
	 */
	private Robot robot;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getRobotStatus() {
		return robotStatus;
	}

	public void setRobotStatus(int robotStatus) {
		this.robotStatus = robotStatus;
	}

	public Robot getRobot() {
		return robot;
	}

	public void setRobot(Robot robot) {
		this.robot = robot;
	}

	/** 机器人的设置 */
	public static class Robot {
		private String id;
		/**
		 * valid_type decides the unit of valid_date.
		 */
		private int valid_type;// 0 按日，1 按月
		/**
		 * For example, valid_type 1 with valid_date 3 means three months, and valid_type 0 with
		 * valid_date 3 means three days.
		 */
		private int valid_date;// 有效期(天/月)
		/**
		 * Every amount and rate here is a string. Comparing min to max as strings would order "9"
		 * after "10", so parse them first.
		 */
		private String amount;// 单笔投资金额
		private String min_amount;
		private String max_amount;
		private String min_interest_rate;
		private String max_interest_rate;
		/**
		 * The period bounds are ints in months, unlike the string amounts and rates.
		 */
		private int min_period;// 借款期限(月)
		private int max_period;
		/**
		 * The credit level bounds are string ids, not ranks, so their order is not shown here.
		 */
		private String min_credit_level_id;
		private String max_credit_level_id;
		/**
		 * The field name is spelled as it stands and has to stay that way to match its getter and
		 * setter.
		 */
		private String retention_amout;// 保留金额

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getValid_type() {
			return valid_type;
		}

		public void setValid_type(int valid_type) {
			this.valid_type = valid_type;
		}

		public int getValid_date() {
			return valid_date;
		}

		public void setValid_date(int valid_date) {
			this.valid_date = valid_date;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getMin_amount() {
			return min_amount;
		}

		public void setMin_amount(String min_amount) {
			this.min_amount = min_amount;
		}

		public String getMax_amount() {
			return max_amount;
		}

		public void setMax_amount(String max_amount) {
			this.max_amount = max_amount;
		}

		public String getMin_interest_rate() {
			return min_interest_rate;
		}

		public void setMin_interest_rate(String min_interest_rate) {
			this.min_interest_rate = min_interest_rate;
		}

		public String getMax_interest_rate() {
			return max_interest_rate;
		}

		public void setMax_interest_rate(String max_interest_rate) {
			this.max_interest_rate = max_interest_rate;
		}

		public int getMin_period() {
			return min_period;
		}

		public void setMin_period(int min_period) {
			this.min_period = min_period;
		}

		public int getMax_period() {
			return max_period;
		}

		public void setMax_period(int max_period) {
			this.max_period = max_period;
		}

		public String getMin_credit_level_id() {
			return min_credit_level_id;
		}

		public void setMin_credit_level_id(String min_credit_level_id) {
			this.min_credit_level_id = min_credit_level_id;
		}

		public String getMax_credit_level_id() {
			return max_credit_level_id;
		}

		public void setMax_credit_level_id(String max_credit_level_id) {
			this.max_credit_level_id = max_credit_level_id;
		}

		public String getRetention_amout() {
			return retention_amout;
		}

		public void setRetention_amout(String retention_amout) {
			this.retention_amout = retention_amout;
		}

	}
}
