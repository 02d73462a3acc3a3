/*
 * Holds one loan product type's id, name, small image file name, amount bounds, applicant
 * conditions and target group, all as strings.
 */
package com.prilera.android.entity;

/**
 * 借款产品类型
 */
public class LoanType {
	private String id;
	private String name;
	/**
	 * Holds only the image file name; turning it into a full path is left to callers.
	 */
	private String smallImageFilename;
	/**
	 * The bounds are text, so compare them only after parsing; as strings, "500" sorts after
	 * "1000". Nothing here checks that the minimum is not above the maximum.
	 */
	private String minAmount;
	private String maxAmount;
	private String applicantCondition;
	private String fitCrowd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSmallImageFilename() {
		return smallImageFilename;
	}

	public void setSmallImageFilename(String smallImageFilename) {
		this.smallImageFilename = smallImageFilename;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getApplicantCondition() {
		return applicantCondition;
	}

	public void setApplicantCondition(String applicantCondition) {
		this.applicantCondition = applicantCondition;
	}

	public String getFitCrowd() {
		return fitCrowd;
	}

	public void setFitCrowd(String fitCrowd) {
		this.fitCrowd = fitCrowd;
	}
}
