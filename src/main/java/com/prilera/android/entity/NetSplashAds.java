/*
 * Holds only the image file name of one splash picture, with a single getter and setter.
 */
package com.prilera.android.entity;

/**
 * 启动页广告（OPT 161 的 splashPics 项）
 */
public class NetSplashAds {
	private String image_filename;

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
}
