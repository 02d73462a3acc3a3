/*
 * Holds one category's int id and name through plain accessors.
 */
package com.prilera.android.entity;

/**
 * 帮助中心的分类（OPT 74）
 */
public class Help {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
