package com.daltabex.plugin.bean;

/**
 * One-line (scrolling) notice from the init response.
 */
public class OneLineNoticeInfo {

	private String content; // 公告内容

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "OneLineNoticeInfo{content='" + content + "'}";
	}
}
