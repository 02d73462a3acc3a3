/*
 * Holds one selectable security question as a numeric id and its text.
 */
package com.prilera.android.entity;

/**
 * 可选的安全问题（OPT 107 的 questionArr 一项）
 */
public class Question {
	private int id;
	private String question;

	public Question() {
	}

	/** 只有文字的占位项，例如“请选择” */
	public Question(String question) {
		// Only the text is set, so id stays at its default of 0 for such an item.
		this.question = question;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
