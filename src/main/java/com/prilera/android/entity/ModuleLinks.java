/*
 * Holds one module entry's image file name and alt text through plain accessors.
 */
package com.prilera.android.entity;

/**
 * 账户页的模块入口（OPT 171 的 moduleLinks 项）
 */
public class ModuleLinks {
	private String image_filename;
	/**
	 * alt is plain text kept alongside the image.
	 */
	private String alt;

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}
}
