/*
 * Holds one record as private fields behind plain getters and setters, mixing Strings, two OptTime
 * values, a long id, an int and a boolean. Nothing is computed or checked: every setter stores its
 * argument unchanged, and related fields such as status and strStatus, or the several ids, are
 * independent, so each must be set on its own.
 */
package com.prilera.android.entity;

public class BorrowerRecord {

	/**
	 * Amounts and rates (invest_amount, bid_amount, rewardRate, apr) are Strings, so a caller
	 * parses them before any arithmetic.
	 */
	private String invest_amount;//投资金额（字符串形式）
	/**
	 * invest_time and time are separate OptTime objects that stay null until set.
	 */
	private OptTime invest_time; //投资时间
	private String title;//借款列表项标题
	private String status;//状态
	/**
	 * transfer_status is a String kept apart from status; changing one leaves the other as it was.
	 */
	private String transfer_status;
	/**
	 * Not derived from status; setting status leaves this text unchanged.
	 */
	private String strStatus;//状态的中文形式
	private String bid_amount;//借款金额
	private String no;
	private String user_id;
	/**
	 * id is a long while bid_id, user_id and entityId are Strings, and this class ties none of
	 * them to the others.
	 */
	private long id;
	private String small_image_filename;
	private String name;//产品名字
	private String bid_id;
	private String product_name;
	/**
	 * bidNumber and bid_id are separate fields with no link between them here.
	 */
	private String bidNumber;
	private String bid_user_name;
	/**
	 * loan_schedule is a String, so any progress value in it is kept as text.
	 */
	private String loan_schedule;
	private OptTime time;
    /**
     * question_count is a String while answer_count is an int that defaults to 0, so the two
     * counts can't be compared without parsing.
     */
    private String question_count;//提问次数
	private int answer_count;//回答次数
	private String entityId;
	/**
	 * period and period_unit are both Strings, so the unit isn't limited to a fixed set here.
	 */
	private String period;//还款期数
	private String period_unit;//还款时间单位
	/**
	 * Starts false when never set.
	 */
	private boolean persistent;//是否可持续还款
	private String rewardRate;//奖励利率
	private String apr;//利率

	/**
	 * Returns 0 if setAnswer_count was never called.
	 */
	public int getAnswer_count() {
		return answer_count;
	}

	public void setAnswer_count(int answer_count) {
		this.answer_count = answer_count;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getBidNumber() {
		return bidNumber;
	}

	public void setBidNumber(String bidNumber) {
		this.bidNumber = bidNumber;
	}

	public String getBid_amount() {
		return bid_amount;
	}

	public void setBid_amount(String bid_amount) {
		this.bid_amount = bid_amount;
	}

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}

	public String getBid_user_name() {
		return bid_user_name;
	}

	public void setBid_user_name(String bid_user_name) {
		this.bid_user_name = bid_user_name;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public OptTime getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(OptTime invest_time) {
		this.invest_time = invest_time;
	}

	public String getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getQuestion_count() {
		return question_count;
	}

	public void setQuestion_count(String question_count) {
		this.question_count = question_count;
	}

	public String getRewardRate() {
		return rewardRate;
	}

	public void setRewardRate(String rewardRate) {
		this.rewardRate = rewardRate;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(String transfer_status) {
		this.transfer_status = transfer_status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
