/*
 * Holds one user's assignee values as plain fields behind getters and setters that check nothing;
 * every price and amount is kept as a String, so any arithmetic or comparison needs the caller to
 * parse it first.
 */
package com.prilera.android.entity;

public class AssigneeStatusAuctionEntity {
	
	private String assigneeStatus;//受让状态
	/**
	 * The only int field; it defaults to 0 when never set, while the String fields default to
	 * null.
	 */
	private int assigneeWay;//受让方式
	private String collectCapital;//待垫资金
	private String hightestBid;//竞价最高价格
	private String sign;//该用户竞价的金额
	private String offerPrice;//转让价格
	
	
	public String getAssigneeStatus() {
		return assigneeStatus;
	}
	public void setAssigneeStatus(String assigneeStatus) {
		this.assigneeStatus = assigneeStatus;
	}
	public int getAssigneeWay() {
		return assigneeWay;
	}
	public void setAssigneeWay(int assigneeWay) {
		this.assigneeWay = assigneeWay;
	}
	public String getCollectCapital() {
		return collectCapital;
	}
	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getHightestBid() {
		return hightestBid;
	}
	public void setHightestBid(String hightestBid) {
		this.hightestBid = hightestBid;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getOfferPrice() {
		return offerPrice;
	}
	public void setOfferPrice(String offerPrice) {
		this.offerPrice = offerPrice;
	}

	
}
