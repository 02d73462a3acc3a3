package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收件箱的一封信 (OPT 83 的 page 行)。read_status 为 "已读" 或 "未读"。
 * Parcelable：详情页 ReceivedMailDetail 通过 Intent 接收整个列表。
 */
public class ReceivedMail implements Parcelable {

	private long id;
	private String title;
	private String content;
	private String sender_name;
	private String read_status;
	private OptTime time;
	private boolean inSelected = false;

	public ReceivedMail() {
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

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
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
		out.writeString(sender_name);
		out.writeString(read_status);
		out.writeLong(time == null ? 0 : time.getTime());
	}

	public static final Parcelable.Creator<ReceivedMail> CREATOR = new Parcelable.Creator<ReceivedMail>() {
		@Override
		public ReceivedMail createFromParcel(Parcel in) {
			ReceivedMail m = new ReceivedMail();
			m.id = in.readLong();
			m.title = in.readString();
			m.content = in.readString();
			m.sender_name = in.readString();
			m.read_status = in.readString();
			m.time = new OptTime();
			m.time.setTime(in.readLong());
			return m;
		}

		@Override
		public ReceivedMail[] newArray(int size) {
			return new ReceivedMail[size];
		}
	};
}
