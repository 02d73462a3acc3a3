/*
 * Pairs an int id with a name through plain getters and setters.
 */
package com.prilera.android.entity;

/**
 * 字典项（学历、婚姻、车产、房产、省份）
 */
public class NameId {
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
