/*
 * Holds one product's details as Strings, three booleans and two string lists, each behind a
 * getter and setter that store and return the value unchanged. No field is derived from another,
 * so each must be set on its own.
 */
package com.prilera.android.entity;

import java.util.List;

public class BorrowProductDetails {
	/**
	 * Ranges, rates, times and the fee are all Strings, so no numeric format is enforced here.
	 */
	private String limitRange;
	private String applyconditons;
	private String suitsCrowd;
	private String loanRate;
	private String tenderTime;
	private String uditTime;
	private String poundage;
	private String periodMonth;
	private String repayWay;
	/**
	 * The three booleans start false until their setters run; getter and setter names differ in
	 * form, for example isLogin versus setIsLogin.
	 */
	private boolean isLogin;
	private boolean isAddBaseInfo;
	private boolean isEmailVerified;
	private String productFeatures;

	public String getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(String productFeatures) {
		this.productFeatures = productFeatures;
	}

	/**
	 * Both lists start null until set, so a caller must check for null before iterating.
	 */
	private List<String> reviewMaterial;
	private List<String> optReviewMaterial;

	public String getLimitRange() {
		return limitRange;
	}

	public void setLimitRange(String limitRange) {
		this.limitRange = limitRange;
	}

	public List<String> getReviewMaterial() {
		return reviewMaterial;
	}

	/**
	 * The list reference is kept as passed, so later changes the caller makes to that list show
	 * through getReviewMaterial.
	 */
	public void setReviewMaterial(List<String> reviewMaterial) {
		this.reviewMaterial = reviewMaterial;
	}

	public List<String> getOptReviewMaterial() {
		return optReviewMaterial;
	}

	/**
	 * Same for optReviewMaterial: the passed reference is stored, not a copy.
	 */
	public void setOptReviewMaterial(List<String> optReviewMaterial) {
		this.optReviewMaterial = optReviewMaterial;
	}

	public String getApplyconditons() {
		return applyconditons;
	}

	public void setApplyconditons(String applyconditons) {
		this.applyconditons = applyconditons;
	}

	public String getSuitsCrowd() {
		return suitsCrowd;
	}

	public void setSuitsCrowd(String suitsCrowd) {
		this.suitsCrowd = suitsCrowd;
	}

	public String getLoanRate() {
		return loanRate;
	}

	public void setLoanRate(String loanRate) {
		this.loanRate = loanRate;
	}

	public String getTenderTime() {
		return tenderTime;
	}

	public void setTenderTime(String tenderTime) {
		this.tenderTime = tenderTime;
	}

	public String getUditTime() {
		return uditTime;
	}

	public void setUditTime(String uditTime) {
		this.uditTime = uditTime;
	}

	public String getPoundage() {
		return poundage;
	}

	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}

	public String getPeriodMonth() {
		return periodMonth;
	}

	public void setPeriodMonth(String periodMonth) {
		this.periodMonth = periodMonth;
	}

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isAddBaseInfo() {
		return isAddBaseInfo;
	}

	public void setIsAddBaseInfo(boolean isAddBaseInfo) {
		this.isAddBaseInfo = isAddBaseInfo;
	}

	public boolean isEmailVerified() {
		return isEmailVerified;
	}

	public void setIsEmailVerified(boolean isEmailVerified) {
		this.isEmailVerified = isEmailVerified;
	}
}
