/*
 * Holds one investment listing's data, mostly as strings, so figures such as apr, period,
 * loan_schedule, has_invested_amount and suggest must be parsed before arithmetic, while amount
 * and bid_amount are longs. Every accessor stores or returns its field unchanged, with no checks
 * or conversion. Two times are kept as OptTime objects that each hold a long. The nested
 * CreditLevel pairs an id with an image file name.
 */
package com.prilera.android.entity;

public class Invest {
	private String rewardRate;// 奖励利率
	private String name;
	private String num;
	/**
	 * bid_amount and amount are primitive longs, so they start at 0, unlike the string fields, and
	 * cannot hold fractional values.
	 */
	private long bid_amount;
	private long amount;
	private String status;
	/**
	 * minCreditScore, minAuditItems and mustItems are held as text, so comparing them with numeric
	 * scores or counts needs parsing first.
	 */
	private String minCreditScore;
	private String minAuditItems;
	private String mustItems;
	/**
	 * bid_id, id, user_id and entityId are separate string identifiers, and setting one does not
	 * change another.
	 */
	private String bid_id;
	private String id;
	private String user_id;

	/**
	 * Exposed through isEnable and setEnable rather than get and set, so the bean property name is
	 * enable.
	 */
	private boolean isEnable;
	private String entityId;

	/**
	 * Both OptTime fields start null, and setRepayment_time and setTime store null as given, so
	 * callers must check before calling getTime on them.
	 */
	private OptTime repayment_time;
	private OptTime time;// bidtime
	private String title;
	private String lazy;// 懒人标标识
	private String dayBid;// 天标标识

	private String order_sort;// 排序字段
	/**
	 * Starts at 0 explicitly, which is also the default an int would get. order is a number while
	 * order_sort is text, and the two are set independently.
	 */
	private int order = 0;

	/**
	 * has_invested_amount is text here while amount is a long, so combining the two needs the
	 * string parsed first.
	 */
	private String has_invested_amount;
	private int period_unit;// 单位
	private String period;// 期限
	/**
	 * This field and small_image_filename are initialized, so their getters return non-null until
	 * a setter stores null; the other file name fields start null.
	 */
	private String bid_image_filename = "";
	private String apr;// 利率
	private String small_image_filename = "";
	private String product_filename;// 简图
	private String imageFilename;

	private String persistent;
	private String suggest;// 建议投标金额
	private String repay_name;

	/**
	 * isAllowOverdue is a string despite its is prefix, so its getter is getIsAllowOverdue and
	 * callers compare text, not a boolean.
	 */
	private String isAllowOverdue;
	private CreditLevel creditLevel;

	/**
	 * This getter and setter appear above the bidNumber field they use, which Java allows because
	 * field order in a class does not affect member access.
	 */
	public String getBidNumber() {
		return bidNumber;
	}

	public void setBidNumber(String bidNumber) {
		this.bidNumber = bidNumber;
	}

	/**
	 * strStatus and strstatus below are two separate fields that differ only in the case of one
	 * letter. They are read through getStrStatus and getStrstatus, and writing one leaves the
	 * other unchanged.
	 */
	private String strStatus;
	private String bidNumber;

	/**
	 * Primitive boolean, so it reads false until set. Its getter is named getIs_hot rather than
	 * using the is prefix.
	 */
	private boolean is_hot;
	private String bonus;// 投资奖励
	private String bonus_type;// 投资奖励，正负符号
	private String credit_image_filename;
	private String credit_level_id;
	private String credit_name;
	private String is_agency;
	private String award_scale;// 递增奖励
	private String is_show_agency_name;
	private String no;// 借款编号
	private String product_id;
	private String product_name;
	private String loan_schedule;

	private String agency_name;
	private String strstatus;

	private String repayment_type_id;

	public String getRepayment_type_id() {
		return repayment_type_id;
	}

	public void setRepayment_type_id(String repayment_type_id) {
		this.repayment_type_id = repayment_type_id;
	}

	public String getStrstatus() {
		return strstatus;
	}

	public void setStrstatus(String strstatus) {
		this.strstatus = strstatus;
	}

	public String getRewardRate() {
		return rewardRate;
	}

	public void setRewardRate(String rewardRate) {
		this.rewardRate = rewardRate;
	}

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public long getBid_amount() {
		return bid_amount;
	}

	public void setBid_amount(long bid_amount) {
		this.bid_amount = bid_amount;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getAward_scale() {
		return award_scale;
	}

	public void setAward_scale(String award_scale) {
		this.award_scale = award_scale;
	}

	public String getBid_image_filename() {
		return bid_image_filename;
	}

	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getBonus_type() {
		return bonus_type;
	}

	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}

	public CreditLevel getCreditLevel() {
		return this.creditLevel;
	}

	/**
	 * Stores the reference as given, so later changes to that CreditLevel object show through this
	 * Invest.
	 */
	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}

	public String getImageFilename() {
		return this.imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public String getIsAllowOverdue() {
		return this.isAllowOverdue;
	}

	public void setIsAllowOverdue(String isAllowOverdue) {
		this.isAllowOverdue = isAllowOverdue;
	}

	public boolean isEnable() {
		return this.isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public String getLazy() {
		return this.lazy;
	}

	public void setLazy(String lazy) {
		this.lazy = lazy;
	}

	public String getMinAuditItems() {
		return this.minAuditItems;
	}

	public void setMinAuditItems(String minAuditItems) {
		this.minAuditItems = minAuditItems;
	}

	public String getMinCreditScore() {
		return this.minCreditScore;
	}

	public void setMinCreditScore(String minCreditScore) {
		this.minCreditScore = minCreditScore;
	}

	public String getMustItems() {
		return this.mustItems;
	}

	public void setMustItems(String mustItems) {
		this.mustItems = mustItems;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_sort() {
		return this.order_sort;
	}

	public void setOrder_sort(String order_sort) {
		this.order_sort = order_sort;
	}

	public String getSuggest() {
		return this.suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public OptTime getTime() {
		return this.time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public String getCredit_image_filename() {
		return this.credit_image_filename;
	}

	public void setCredit_image_filename(String credit_image_filename) {
		this.credit_image_filename = credit_image_filename;
	}

	public String getCredit_level_id() {
		return this.credit_level_id;
	}

	public void setCredit_level_id(String credit_level_id) {
		this.credit_level_id = credit_level_id;
	}

	public String getCredit_name() {
		return this.credit_name;
	}

	public void setCredit_name(String credit_name) {
		this.credit_name = credit_name;
	}

	public String getDayBid() {
		return this.dayBid;
	}

	public void setDayBid(String dayBid) {
		this.dayBid = dayBid;
	}

	public String getEntityId() {
		return this.entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getHas_invested_amount() {
		return this.has_invested_amount;
	}

	public void setHas_invested_amount(String has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_agency() {
		return this.is_agency;
	}

	public void setIs_agency(String is_agency) {
		this.is_agency = is_agency;
	}

	public boolean getIs_hot() {
		return this.is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_show_agency_name() {
		return this.is_show_agency_name;
	}

	public void setIs_show_agency_name(String is_show_agency_name) {
		this.is_show_agency_name = is_show_agency_name;
	}

	public String getLoan_schedule() {
		return this.loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public String getNo() {
		return this.no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getNum() {
		return this.num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPeriod() {
		return this.period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPeriod_unit() {
		return this.period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public String getPersistent() {
		return this.persistent;
	}

	public void setPersistent(String persistent) {
		this.persistent = persistent;
	}

	public String getProduct_filename() {
		return this.product_filename;
	}

	public void setProduct_filename(String product_filename) {
		this.product_filename = product_filename;
	}

	public String getProduct_id() {
		return this.product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return this.product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getRepay_name() {
		return this.repay_name;
	}

	public void setRepay_name(String repay_name) {
		this.repay_name = repay_name;
	}

	public OptTime getRepayment_time() {
		return this.repayment_time;
	}

	public void setRepayment_time(OptTime repayment_time) {
		this.repayment_time = repayment_time;
	}

	public String getSmall_image_filename() {
		return this.small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_id() {
		return this.user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Declared as an inner class without static, so each CreditLevel is tied to an enclosing
	 * Invest. Code outside must create it as invest.new CreditLevel(), not new CreditLevel().
	 */
	public class CreditLevel {
		private String id;
		private String image_filename;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImage_filename() {
			return image_filename;
		}

		public void setImage_filename(String image_filename) {
			this.image_filename = image_filename;
		}

	}
}
