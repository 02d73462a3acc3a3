/*
 * Public fields hold the question data directly; only the selection flag is private, starts false
 * and changes through its setter.
 */
package com.prilera.android.entity;

public class BorrowQuestion {
	public long bidId;

	public String content;

	public int id;
	public String title;
	public long questionedUserId;
	public long userId;
	public String name;
	public boolean isAnswer;

	private boolean inSelected = false;

	public OptTime time;

	public boolean isInSelected() {
		return inSelected;
	}

	public void setInSelected(boolean inSelected) {
		this.inSelected = inSelected;
	}

}
