/*
 * Holds one banner ad's id, title, image file name, link and read count as strings. It implements
 * Parcelable so an ad can travel in a Parcel or Bundle.
 */
package com.prilera.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播广告（首页 homeAds、账户页 adsBanners、资讯 ads）；资讯页经 Bundle 传给各分类页，故可 Parcel
 */
public class NewsAds implements Parcelable {
	private String id;
	private String title;
	private String image_filename;
	private String url;
	private String read_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in declaration order. createFromParcel must read them in that same
		// order, or values land in the wrong fields.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(image_filename);
		dest.writeString(url);
		dest.writeString(read_count);
	}

	public static final Parcelable.Creator<NewsAds> CREATOR = new Parcelable.Creator<NewsAds>() {
		@Override
		public NewsAds createFromParcel(Parcel in) {
			// Built with the implicit no-argument constructor and filled field by field; a string
			// written as null reads back as null.
			NewsAds na = new NewsAds();
			na.id = in.readString();
			na.title = in.readString();
			na.image_filename = in.readString();
			na.url = in.readString();
			na.read_count = in.readString();
			return na;
		}

		@Override
		public NewsAds[] newArray(int size) {
			return new NewsAds[size];
		}
	};
}
