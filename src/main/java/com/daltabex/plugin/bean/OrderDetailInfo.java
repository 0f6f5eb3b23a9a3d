/*
 * Groups a list of OrderDetail records with an int res. The nested static class OrderDetail holds
 * one record. The outer toString prints the list, and printing the list calls each element's own
 * toString.
 */
package com.daltabex.plugin.bean;

import java.util.List;

/**
 * 订单相关的实体类
 */
public class OrderDetailInfo {

	private List<OrderDetail> pay_info;
	private int res;

	public List<OrderDetail> getPay_info() {
		return pay_info;
	}

	public int getRes() {
		return res;
	}

	public void setPay_info(List<OrderDetail> pay_info) {
		this.pay_info = pay_info;
	}

	public void setRes(int res) {
		this.res = res;
	}

	@Override
	public String toString() {
		return "OrderDetailInfo [pay_info=" + pay_info + ", res=" + res + "]";
	}

	/**
	 * Static, so new OrderDetailInfo.OrderDetail() works without an enclosing OrderDetailInfo
	 * instance.
	 */
	public static class OrderDetail {
		private String content;
		/**
		 * Begins as a fixed non-null text, so a record whose setStatus never runs still reports
		 * that text and not null.
		 */
		private String status = "成功";
		private String money;
		private String order_id;
		/**
		 * Stored as a long while money stays text; getSucctime returns the number exactly as set,
		 * with no unit conversion.
		 */
		private long succtime;
		private int pay_id;
		private String username;

		public String getContent() {
			return content;
		}

		public String getMoney() {
			return money;
		}

		public String getOrder_id() {
			return order_id;
		}

		public int getPay_id() {
			return pay_id;
		}

		public String getStatus() {
			return status;
		}

		public long getSucctime() {
			return succtime;
		}

		public String getUsername() {
			return username;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public void setPay_id(int pay_id) {
			this.pay_id = pay_id;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setSucctime(long succtime) {
			this.succtime = succtime;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		@Override
		public String toString() {
			return "OrderDetail [content=" + content + ", status=" + status
					+ ", money=" + money + ", order_id=" + order_id
					+ ", succtime=" + succtime + ", pay_id=" + pay_id
					+ ", username=" + username + "]";
		}
	}
}
