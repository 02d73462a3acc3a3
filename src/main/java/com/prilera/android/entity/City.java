/*
 * Holds a city's int id, name and int province id.
 */
package com.prilera.android.entity;

/**
 * 城市，province_id 为所属省份
 */
public class City {
	private int id;
	private String name;
	private int province_id;

	/**
	 * This constructor must stay, because declaring the name-only constructor removes Java's
	 * implicit no-argument one.
	 */
	public City() {
	}

	/** 只有名称的占位项（如"请选择"），id 为 0 */
	public City(String name) {
		this.name = name;
	}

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

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}
}
