/*
 * Holds one review-material entry: id, number, name, an int status beside a text strStatus, mark
 * and sign. It also holds an expiry time that is set separately from the other fields.
 */
package com.prilera.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我的审核资料
 */
public class CheckInfo {
	private String id;
	private String no;
	private String name;
	/**
	 * The int status and the text strStatus are independent fields; setting one does not update
	 * the other.
	 */
	private int status;
	private String strStatus;
	private String mark;
	private String sign;
	/** 由界面从 expire_time{time} 取出后设置；解析时不绑定（fastjson 会把 expire_time 当成它） */
	@JSONField(deserialize = false)
	private long expiretime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Returns 0 until setExpiretime is called, because deserialization skips this field.
	 */
	public long getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}
}
