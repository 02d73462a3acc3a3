/*
 * Holds one bid score entry: the title, bid number, name, an integer score and the investment
 * time.
 */
package com.prilera.android.entity;

/**
 * 投标积分
 */
public class TenderIntegral {
	private String title;
	private String bid_no;
	private String name;
	private int score;
	/**
	 * The investment time stays a string and is not converted to milliseconds.
	 */
	private String invest_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}
}
