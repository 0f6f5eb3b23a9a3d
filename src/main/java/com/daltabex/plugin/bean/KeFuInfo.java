/*
 * Holds contact settings as eight strings plus an int type. An instance comes either from the
 * no-argument constructor followed by setters, or from the nine-argument constructor that fills
 * every field in declaration order.
 */
package com.daltabex.plugin.bean;

public class KeFuInfo {

	private String qq_v1;
	private String kefu_url;
	private String person_qq1;
	private String person_qq;
	private String phone;
	private String qq;
	private String qq_key; // 点击聊天对应的key
	private String weixin;
	/**
	 * Starts at 1 only on the no-argument path; the full constructor overwrites it with whatever
	 * is passed, including 0.
	 */
	private int type = 1; // 客服类型

	public KeFuInfo() {
		super();
	}

	public String getKefu_url() {
		return kefu_url;
	}

	public String getPerson_qq() {
		return person_qq;
	}

	public String getPerson_qq1() {
		return person_qq1;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getQq_key() {
		return qq_key;
	}

	public String getQq_v1() {
		return qq_v1;
	}

	public int getType() {
		return type;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setKefu_url(String kefu_url) {
		this.kefu_url = kefu_url;
	}

	public void setPerson_qq(String person_qq) {
		this.person_qq = person_qq;
	}

	public void setPerson_qq1(String person_qq1) {
		this.person_qq1 = person_qq1;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQq_key(String qq_key) {
		this.qq_key = qq_key;
	}

	public void setQq_v1(String qq_v1) {
		this.qq_v1 = qq_v1;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	@Override
	public String toString() {
		// Leaves out qq_v1 and kefu_url, so those two values never appear in this string.
		return "KeFuInfo [person_qq1=" + person_qq1 + ", person_qq="
				+ person_qq + ", phone=" + phone + ", qq=" + qq + ", qq_key="
				+ qq_key + ", weixin=" + weixin + ", type=" + type + "]";
	}

	/**
	 * Arguments follow declaration order, from qq_v1 to type; eight of them share the String type,
	 * so passing two strings in swapped order still compiles.
	 */
	public KeFuInfo(String qq_v1, String kefu_url, String person_qq1,
			String person_qq, String phone, String qq, String qq_key,
			String weixin, int type) {
		super();
		this.qq_v1 = qq_v1;
		this.kefu_url = kefu_url;
		this.person_qq1 = person_qq1;
		this.person_qq = person_qq;
		this.phone = phone;
		this.qq = qq;
		this.qq_key = qq_key;
		this.weixin = weixin;
		this.type = type;
	}

}
