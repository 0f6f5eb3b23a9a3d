/*
 * Describes one update offer. status starts at NO_MUST. toString turns status into a label and
 * picks the non-forced text only when status equals NO_MUST.
 */
package com.daltabex.plugin.bean;

public class UpdateInfo {

	public static final int NO_MUST = 2; // 非强更

	private String content; // 升级内容
	private String url; // 下载连接
	private String updata_name;
	private int res;
	private int status = NO_MUST;

	public UpdateInfo() {
		super();
	}

	public String getContent() {
		return content;
	}

	public int getRes() {
		return res;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdata_name() {
		return updata_name;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdata_name(String updata_name) {
		this.updata_name = updata_name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Any other status falls to the second label. For example, 0 or 1 prints as forced, and so
		// does any unknown code.
		String updateType = NO_MUST == status ? "非强更" : "强更";
		// Puts each part on its own line with \n and leaves res out of the output.
		return "UpdateInfo： " + "升级内容：" + content + "\n" + "升级下载链接：" + url + "\n"
				+ "升级名称：" + updata_name + "\n" + "升级类型：" + updateType;
	}
}
