/*
 * Extends the system message with the sender's name. Both parcel paths call the parent first, so
 * the parent fields come before sender_name in the parcel.
 */
package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收件箱的一封信 (OPT 83 的 page 行)：系统消息的各项加上发件人。read_status 为 "已读" 或 "未读"。
 * Parcelable：详情页 ReceivedMailDetail 通过 Intent 接收整个列表。
 */
public class ReceivedMail extends SysMessage {

	private String sender_name;

	public ReceivedMail() {
	}

	/**
	 * The parent must read its fields first, because writeToParcel writes them before sender_name.
	 */
	private ReceivedMail(Parcel in) {
		super(in);
		sender_name = in.readString();
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(sender_name);
	}

	/**
	 * Without its own CREATOR, unparcelling would find SysMessage.CREATOR and drop the sender
	 * name.
	 */
	public static final Parcelable.Creator<ReceivedMail> CREATOR = new Parcelable.Creator<ReceivedMail>() {
		@Override
		public ReceivedMail createFromParcel(Parcel in) {
			return new ReceivedMail(in);
		}

		@Override
		public ReceivedMail[] newArray(int size) {
			return new ReceivedMail[size];
		}
	};
}
