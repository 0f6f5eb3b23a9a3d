/*
 * Combines one Order with a signature string, three URL strings and an is_new flag. getOrder_info
 * returns the stored Order itself, so edits made through it change what this object holds.
 * toString embeds the Order's own toString.
 */
package com.daltabex.plugin.bean;

/**
 * 生成订单的实体类
 */
public class OrderInfo {

	private Order order_info;
	private String pay_sign;// 加密的key
	private String weixin_url;
	private String refer_url;
	private String url;
	/**
	 * Plain int that reads 0 when never set.
	 */
	private int is_new; // 是否是新的支付

	public int getIs_new() {
		return is_new;
	}

	public Order getOrder_info() {
		return order_info;
	}

	public String getPay_sign() {
		return pay_sign;
	}

	public String getRefer_url() {
		return refer_url;
	}

	public String getUrl() {
		return url;
	}

	public String getWeixin_url() {
		return weixin_url;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public void setOrder_info(Order order_info) {
		this.order_info = order_info;
	}

	public void setPay_sign(String pay_sign) {
		this.pay_sign = pay_sign;
	}

	public void setRefer_url(String refer_url) {
		this.refer_url = refer_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWeixin_url(String weixin_url) {
		this.weixin_url = weixin_url;
	}

	@Override
	public String toString() {
		return "OrderInfo{" + "order_info=" + order_info + ", pay_sign='"
				+ pay_sign + '\'' + ", weixin_url='" + weixin_url + '\''
				+ ", refer_url='" + refer_url + '\'' + ", url='" + url + '\''
				+ ", is_new=" + is_new + '}';
	}
}
