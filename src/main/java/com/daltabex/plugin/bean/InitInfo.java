/*
 * Gathers many settings into one object: strings, an int mid, nested holders (KeFuInfo,
 * SmrzHeartBeatInfo, UpdateInfo, NoticeInfo, SocketInfo, ExitGameAdInfo, PayShowStatus,
 * OneLineNoticeInfo) and a list of strings. Every member is a bare getter and setter pair, and
 * nothing here validates or copies what is passed in. Three int fields start with explicit
 * defaults, which survive whenever their setter is never called. Readers of the object get those
 * defaults back instead of a value from the sender.
 */
package com.daltabex.plugin.bean;

import java.util.ArrayList;

public class InitInfo {

	private int mid;
	private String share_url; // 分享链接
	private String folat_url; // 浮标链接
	private String yhxy_url;
	private String article_list;
	/**
	 * The nested objects start as null and stay null unless their setter runs, so callers must
	 * check before reading their fields.
	 */
	private KeFuInfo kefu;
	private SmrzHeartBeatInfo anti_addiction;
	private UpdateInfo updata;
	private NoticeInfo notice_info;
	/**
	 * Starts at -1 instead of Java's usual 0, so a caller can tell that setTg_pay_limit never ran
	 * apart from an explicit 0.
	 */
	private int tg_pay_limit = -1; // 渠道支付限制，默认为-1
	private SocketInfo long_connection;
	private ExitGameAdInfo logout_info;
	private PayShowStatus pay_status;
	private int is_simple = 0; // 默认登录类型标识，默认0
	/**
	 * Starts at 1, so getIs_realname returns 1 for an object whose setter was never called.
	 */
	private int is_realname = 1; // 实名认证入口，默认1
	private ArrayList<String> product_info_new; // 自定义产品的id
	private OneLineNoticeInfo one_notice;

	public SmrzHeartBeatInfo getAnti_addiction() {
		return anti_addiction;
	}

	public String getArticle_list() {
		return article_list;
	}

	public String getFolat_url() {
		return folat_url;
	}

	public int getIs_realname() {
		return is_realname;
	}

	public int getIs_simple() {
		return is_simple;
	}

	public KeFuInfo getKefu() {
		return kefu;
	}

	public ExitGameAdInfo getLogout_info() {
		return logout_info;
	}

	public SocketInfo getLong_connection() {
		return long_connection;
	}

	public int getMid() {
		return mid;
	}

	public NoticeInfo getNotice_info() {
		return notice_info;
	}

	public OneLineNoticeInfo getOne_notice() {
		return one_notice;
	}

	public PayShowStatus getPay_status() {
		return pay_status;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it also changes this
	 * object; it is null until set.
	 */
	public ArrayList<String> getProduct_info_new() {
		return product_info_new;
	}

	public String getShare_url() {
		return share_url;
	}

	public int getTg_pay_limit() {
		return tg_pay_limit;
	}

	public UpdateInfo getUpdata() {
		return updata;
	}

	public String getYhxy_url() {
		return yhxy_url;
	}

	public void setAnti_addiction(SmrzHeartBeatInfo anti_addiction) {
		this.anti_addiction = anti_addiction;
	}

	public void setArticle_list(String article_list) {
		this.article_list = article_list;
	}

	public void setFolat_url(String folat_url) {
		this.folat_url = folat_url;
	}

	public void setIs_realname(int is_realname) {
		this.is_realname = is_realname;
	}

	public void setIs_simple(int is_simple) {
		this.is_simple = is_simple;
	}

	public void setKefu(KeFuInfo kefu) {
		this.kefu = kefu;
	}

	public void setLogout_info(ExitGameAdInfo logout_info) {
		this.logout_info = logout_info;
	}

	public void setLong_connection(SocketInfo long_connection) {
		this.long_connection = long_connection;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setNotice_info(NoticeInfo notice_info) {
		this.notice_info = notice_info;
	}

	public void setOne_notice(OneLineNoticeInfo one_notice) {
		this.one_notice = one_notice;
	}

	public void setPay_status(PayShowStatus pay_status) {
		this.pay_status = pay_status;
	}

	/**
	 * Keeps the passed reference as is; later changes to that list by the caller show through
	 * getProduct_info_new.
	 */
	public void setProduct_info_new(ArrayList<String> product_info_new) {
		this.product_info_new = product_info_new;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setTg_pay_limit(int tg_pay_limit) {
		this.tg_pay_limit = tg_pay_limit;
	}

	public void setUpdata(UpdateInfo updata) {
		this.updata = updata;
	}

	public void setYhxy_url(String yhxy_url) {
		this.yhxy_url = yhxy_url;
	}

}
