/*
 * Carries one notice as four strings plus the ints res, type, ustatus and jumpType. ustatus and
 * jumpType start at 1 while res and type start at 0, so an object whose setters never ran reports
 * those values.
 */
package com.daltabex.plugin.bean;

public class NoticeInfo {

	private String title; // 公告标题
	private String content; // 公告内容
	private String g_url; // 公告图片
	private int res;
	private int type;
	private String url; // 公告链接
	/**
	 * Defaults to 1; an unset ustatus cannot be told apart from an explicit 1.
	 */
	private int ustatus=1;
	private int jumpType=1; // 跳转方式
	public String getContent() {
		return content;
	}

	public String getG_url() {
		return g_url;
	}
	
	public int getJumpType() {
		return jumpType;
	}

	public int getRes() {
		return res;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getUstatus() {
		return ustatus;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setG_url(String g_url) {
		this.g_url = g_url;
	}
	
	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUstatus(int ustatus) {
		this.ustatus = ustatus;
	}

	@Override
	public String toString() {
		// Wraps the string fields in single quotes so an empty value stays visible, for example
		// title='' instead of a gap.
		return "NoticeInfo{" + "title='" + title + '\'' + ", content='"
				+ content + '\'' + ", g_url='" + g_url + '\'' + ", res=" + res
				+ ", type=" + type + ", url='" + url + '\'' + ", ustatus="
				+ ustatus + ", jumpType=" + jumpType + '}';
	}

}
