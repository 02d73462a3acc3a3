/*
 * Holds only the file name of a credit level's image, with one getter and one setter.
 */
package com.prilera.android.entity;

/**
 * 信用等级(收藏的借款标中的 creditLevel 对象)
 */
public class CreditLevel {
	private String imageFilename;

	public String getImageFilename() {
		return imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}
}
