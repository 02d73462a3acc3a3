/*
 * Holds one news, notice or help article as read from a list item. Every field is filled only
 * through its setter, and nothing here derives one field from another.
 */
package com.prilera.android.entity;

/**
 * 一篇新闻、公告或帮助文章（OPT 129、76、131 的 list 一项）；content 是 HTML
 */
public class NewsDetail {
	private long id;
	private String title;
	private String content;
	private String author;
	private String keywords;
	private String image_filename;
	private String read_count;
	/**
	 * The server's time object is kept as it arrives. Nothing in this class turns it into
	 * millTime.
	 */
	private OptTime time;
	/**
	 * millTime is a separate plain long that callers must set themselves; it stays 0 until they
	 * do.
	 */
	private long millTime;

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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public long getMillTime() {
		return millTime;
	}

	public void setMillTime(long millTime) {
		this.millTime = millTime;
	}
}
