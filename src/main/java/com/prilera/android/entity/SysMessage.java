/*
 * Holds one system message and is the base of the inbox and outbox mail types. The Parcelable form
 * writes id, title, content, the time in milliseconds and read status, and subclasses add their
 * fields after these. The inSelected flag is not parcelled.
 */
package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统消息 (OPT 81 的 page 行)。Parcelable：详情页 SysMsgDetail 通过 Intent 接收整个列表。
 */
public class SysMessage implements Parcelable {

	private long id;
	private String title;
	private String content;
	private OptTime time;
	private String read_status;
	/**
	 * inSelected is a list selection flag. It is never written to the parcel, so a copy rebuilt
	 * from a parcel is always unselected.
	 */
	private boolean inSelected = false;

	public SysMessage() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public boolean isInSelected() {
		return inSelected;
	}

	public void setInSelected(boolean inSelected) {
		this.inSelected = inSelected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(title);
		out.writeString(content);
		// Only the milliseconds of the time object go into the parcel, and a null time becomes 0.
		out.writeLong(time == null ? 0 : time.getTime());
		out.writeString(read_status);
	}

	/** 读出 writeToParcel 写入的各项 */
	protected SysMessage(Parcel in) {
		id = in.readLong();
		title = in.readString();
		content = in.readString();
		// Reading always creates a time object, so time is never null after unparcelling. A time
		// that was null before writing comes back as time 0.
		time = new OptTime();
		time.setTime(in.readLong());
		read_status = in.readString();
	}

	/**
	 * Subclasses declare their own CREATOR. This one builds only plain SysMessage objects.
	 */
	public static final Parcelable.Creator<SysMessage> CREATOR = new Parcelable.Creator<SysMessage>() {
		@Override
		public SysMessage createFromParcel(Parcel in) {
			return new SysMessage(in);
		}

		@Override
		public SysMessage[] newArray(int size) {
			return new SysMessage[size];
		}
	};
}
