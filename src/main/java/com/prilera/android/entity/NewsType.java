/*
 * Holds one news type as a string id and a display name.
 */
package com.prilera.android.entity;

/**
 * 新闻类型（OPT 130 的 types 一项）
 */
public class NewsType {
	private String id;
	private String name;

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
}
