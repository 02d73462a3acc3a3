/*
 * Carries one list item's id, title, content and read count as strings through plain getters and
 * setters.
 */
package com.prilera.android.entity;

/**
 * 公告、活动列表项（OPT 131 / 149 的 list）
 */
public class ActivitysEntity {
	private String id;
	private String title;
	private String content;
	/**
	 * Kept as a String like the other fields, so any arithmetic on the count needs parsing first.
	 */
	private String read_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}
}
