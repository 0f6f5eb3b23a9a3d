/*
 * Plain data holder for four strings and an int res. It is filled either through the no-argument
 * constructor and the setters, or in one step through the four-string constructor. toString joins
 * every field into one line for logging.
 */
package com.daltabex.plugin.bean;

public class ExitGameAdInfo {

	private String down_link;
	private String pic_link;
	private String pic_url;
	private String title;
	private int res;

	public ExitGameAdInfo() {
		super();
	}

	public String getDown_link() {
		return down_link;
	}

	public String getPic_link() {
		return pic_link;
	}

	public String getPic_url() {
		return pic_url;
	}

	public int getRes() {
		return res;
	}

	public String getTitle() {
		return title;
	}

	public void setDown_link(String down_link) {
		this.down_link = down_link;
	}

	public void setPic_link(String pic_link) {
		this.pic_link = pic_link;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// A null string field prints as the text null instead of throwing, so an instance that is
		// only partly filled can still be logged.
		return "ExitGameAdInfo [down_link=" + down_link + ", pic_link="
				+ pic_link + ", pic_url=" + pic_url + ", title=" + title
				+ ", res=" + res + "]";
	}

	/**
	 * Sets only the four strings, so res keeps Java's default of 0 until setRes is called.
	 */
	public ExitGameAdInfo(String down_link, String pic_link, String pic_url,
			String title) {
		super();
		this.down_link = down_link;
		this.pic_link = pic_link;
		this.pic_url = pic_url;
		this.title = title;
	}
}
