/*
 * Holds one fully funded bid: int product id, title, rate, image file name, invested amount and
 * num.
 */
package com.prilera.android.entity;

/**
 * 首页满标一行（OPT 122 fullBids）
 */
public class FullInvest {
	/**
	 * A primitive int, so a missing product id reads as 0.
	 */
	private int product_id;
	private String title;
	private String apr;
	private String bid_image_filename;
	/**
	 * A boxed Double that stays null when never set; unboxing it into a double then throws
	 * NullPointerException.
	 */
	private Double has_invested_amount;
	private String num;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getBid_image_filename() {
		return bid_image_filename;
	}

	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}

	public Double getHas_invested_amount() {
		return has_invested_amount;
	}

	public void setHas_invested_amount(Double has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
