/*
 * Holds one marked place. Every field is set once in the constructor and only read through
 * getters, so an instance never changes after creation.
 */
package com.jalmelin.lite.pch;

/**
 * A place in a chapter that the reader marked: stored as JSON in BOOKMARKS_TABLE.
 */
public class Bookmark {

	private String title;
	private String book;
	private String file;
	private String text;
	/**
	 * Boxed, so it can be null when the caller passes null.
	 */
	private Boolean fromWeb;
	/**
	 * The vertical scroll offset recorded with the bookmark.
	 */
	private int scrollY;

	public Bookmark(String title, String book, String file, String text, Boolean fromWeb, int scrollY) {
		this.title = title;
		this.book = book;
		this.file = file;
		this.text = text;
		this.fromWeb = fromWeb;
		this.scrollY = scrollY;
	}

	public String getTitle() {
		return title;
	}

	public String getBook() {
		return book;
	}

	public String getFile() {
		return file;
	}

	public String getText() {
		return text;
	}

	public Boolean getFromWeb() {
		return fromWeb;
	}

	public int getScrollY() {
		return scrollY;
	}
}
