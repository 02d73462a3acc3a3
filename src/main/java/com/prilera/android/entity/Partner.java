/*
 * Holds one partner's logo file name, name, description and url as strings, each stored and
 * returned unchanged. ManagerTeam has the same first three fields.
 */
package com.prilera.android.entity;

public class Partner {
	private String pa_image_filename;// logo图片
	private String pa_name;
	private String pa_description;// 合作介绍
	/**
	 * url is kept as text, and nothing here checks its format.
	 */
	private String url;

	public String getPa_image_filename() {
		return pa_image_filename;
	}

	public void setPa_image_filename(String pa_image_filename) {
		this.pa_image_filename = pa_image_filename;
	}

	public String getPa_name() {
		return pa_name;
	}

	public void setPa_name(String pa_name) {
		this.pa_name = pa_name;
	}

	public String getPa_description() {
		return pa_description;
	}

	public void setPa_description(String pa_description) {
		this.pa_description = pa_description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
