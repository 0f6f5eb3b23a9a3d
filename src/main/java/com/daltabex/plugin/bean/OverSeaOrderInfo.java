/*
 * Holds one order as strings and int flags behind getter and setter pairs. The class implements
 * Serializable, so instances can be written with standard Java serialization. No serialVersionUID
 * is declared, so the runtime derives one from the class shape. Adding or removing a field changes
 * that value, and copies serialized before the change may then fail to read back.
 */
package com.daltabex.plugin.bean;

import java.io.Serializable;

/**
 * The type Over sea order info.
 */
public class OverSeaOrderInfo implements Serializable {
	/**
	 * Every field is a String or an int, and both types serialize by default, so writing an
	 * instance needs no custom handling.
	 */
	private String order_id;
	private String money;
	private String desc;
	private int pay_type;
	private int is_first_day;
	private int is_first;
	private String product_id;
	private String pay_url;
	// 用户小额支付失败后再支付展示的次数
	private int requestCount;

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	/**
	 * Gets order id.
	 *
	 * @return the order id
	 */
	public String getOrder_id() {
		return order_id;
	}

	/**
	 * Sets order id.
	 *
	 * @param order_id the order id
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getIs_first_day() {
		return is_first_day;
	}

	public void setIs_first_day(int is_first_day) {
		this.is_first_day = is_first_day;
	}

	public int getIs_first() {
		return is_first;
	}

	public void setIs_first(int is_first) {
		this.is_first = is_first;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order with requestCount last; a new field has to be
		// added here by hand to show up.
		return "OverSeaOrderInfo{" +
				"order_id='" + order_id + '\'' +
				", money='" + money + '\'' +
				", desc='" + desc + '\'' +
				", pay_type=" + pay_type +
				", is_first_day=" + is_first_day +
				", is_first=" + is_first +
				", product_id='" + product_id + '\'' +
				", pay_url='" + pay_url + '\'' +
				", requestCount=" + requestCount +
				'}';
	}
}
