/*
 * Holds one entry's int id and title through plain getters and setters.
 */
package com.prilera.android.entity;

/**
 * 帮助分类下的一条标题（OPT 75）
 */
public class HelpList {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
