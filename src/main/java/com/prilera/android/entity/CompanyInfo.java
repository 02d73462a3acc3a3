/*
 * Holds one field id and its content text.
 */
package com.prilera.android.entity;

/**
 * 投资机构信息的一项; fieldId "7" 为机构描述
 */
public class CompanyInfo {
	/**
	 * A String, so a check against "7" must use equals rather than ==.
	 */
	private String fieldId;
	private String content;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
