/*
 * Holds one audit item sent with an application: its id, name, fee and whether it has been
 * uploaded. The Parcelable write and read order is id, name, fee, commit.
 */
package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请时提交的一项审核资料：编号、名称、审核费用，以及是否已上传
 */
public class StuffInApply implements Parcelable {
	private long id;
	private String name;
	private float fee;
	/**
	 * commit is not a constructor argument. It starts false and is changed only by setCommit or by
	 * unparcelling.
	 */
	private boolean commit;

	public StuffInApply() {
	}

	public StuffInApply(long id, String name, float fee) {
		this.id = id;
		this.name = name;
		this.fee = fee;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getFee() {
		return fee;
	}

	public boolean isCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(name);
		out.writeFloat(fee);
		// The boolean goes in as 1 or 0 because it is written as an int.
		out.writeInt(commit ? 1 : 0);
	}

	public static final Parcelable.Creator<StuffInApply> CREATOR = new Parcelable.Creator<StuffInApply>() {
		@Override
		public StuffInApply createFromParcel(Parcel in) {
			// Java evaluates constructor arguments from left to right, so the long, string and
			// float are read in the same order they were written.
			StuffInApply s = new StuffInApply(in.readLong(), in.readString(), in.readFloat());
			// commit is read last because it was written last; any value other than 1 reads as
			// false.
			s.commit = in.readInt() == 1;
			return s;
		}

		@Override
		public StuffInApply[] newArray(int size) {
			return new StuffInApply[size];
		}
	};
}
