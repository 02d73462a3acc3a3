/*
 * Holds one followed user's photo, name and long id, each stored and returned unchanged by its
 * getter and setter.
 */
package com.prilera.android.entity;

public class Myfocused {
	private String attention_user_photo;
	private String attention_user_name;
	/**
	 * Primitive long, so it reads 0 until setId is called.
	 */
	private long id;

	public String getAttention_user_photo() {
		return attention_user_photo;
	}

	public void setAttention_user_photo(String attention_user_photo) {
		this.attention_user_photo = attention_user_photo;
	}

	public String getAttention_user_name() {
		return attention_user_name;
	}

	public void setAttention_user_name(String attention_user_name) {
		this.attention_user_name = attention_user_name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
