/*
 * Extends the system message with the receiver's name, which is written and read after the
 * parent's fields.
 */
package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发件箱的一封信 (OPT 134 的 page 行)：系统消息的各项加上收件人。
 * Parcelable：发件箱把整个列表交给详情页 SendMailDetail。
 */
public class SendedMail extends SysMessage {

	private String receiver_name;

	public SendedMail() {
	}

	/**
	 * Reads the parent's fields first, then receiver_name. This matches the order in
	 * writeToParcel, and changing one side alone would shift every later value.
	 */
	private SendedMail(Parcel in) {
		super(in);
		receiver_name = in.readString();
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(receiver_name);
	}

	/**
	 * The subclass's own CREATOR keeps unparcelling from building a plain SysMessage and losing
	 * receiver_name.
	 */
	public static final Parcelable.Creator<SendedMail> CREATOR = new Parcelable.Creator<SendedMail>() {
		@Override
		public SendedMail createFromParcel(Parcel in) {
			return new SendedMail(in);
		}

		@Override
		public SendedMail[] newArray(int size) {
			return new SendedMail[size];
		}
	};
}
