package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发件箱的一封信 (OPT 134 的 page 行)。
 * Parcelable：发件箱把整个列表交给详情页 SendMailDetail。
 */
public class SendedMail implements Parcelable {

	private long id;
	private String title;
	private String content;
	private String receiver_name;
	private OptTime time;
	private boolean inSelected = false;

	public SendedMail() {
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

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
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
		out.writeString(receiver_name);
		out.writeLong(time == null ? 0 : time.getTime());
	}

	public static final Parcelable.Creator<SendedMail> CREATOR = new Parcelable.Creator<SendedMail>() {
		@Override
		public SendedMail createFromParcel(Parcel in) {
			SendedMail m = new SendedMail();
			m.id = in.readLong();
			m.title = in.readString();
			m.content = in.readString();
			m.receiver_name = in.readString();
			m.time = new OptTime();
			m.time.setTime(in.readLong());
			return m;
		}

		@Override
		public SendedMail[] newArray(int size) {
			return new SendedMail[size];
		}
	};
}
