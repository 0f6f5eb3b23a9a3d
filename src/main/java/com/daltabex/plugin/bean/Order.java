/*
 * Four string fields describing one order, including its amount. ready_money is kept as text and
 * nothing here checks its format, so any arithmetic needs the caller to parse it.
 */
package com.daltabex.plugin.bean;

public class Order {

	private String addtime; // 订单生成时间
	private String order_number; // 订单id
	private String ready_money; // 订单金额
	private String usernote;// 计费点名称

	public String getAddtime() {
		return addtime;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getReady_money() {
		return ready_money;
	}

	public String getUsernote() {
		return usernote;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setReady_money(String ready_money) {
		this.ready_money = ready_money;
	}

	public void setUsernote(String usernote) {
		this.usernote = usernote;
	}

	@Override
	public String toString() {
		// Wraps each value in single quotes, so a null prints as 'null' and an empty string as ''.
		return "Order{" + "addtime='" + addtime + '\'' + ", order_number='"
				+ order_number + '\'' + ", ready_money='" + ready_money + '\''
				+ ", usernote='" + usernote + '\'' + '}';
	}
}
