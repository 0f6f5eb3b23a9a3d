/*
 * Two ints behind plain getters; both start at 0 when never set, so a caller cannot tell a missing
 * value from a supplied 0.
 */
package com.daltabex.plugin.bean;

/**
 * 登录中的支付跟实名制状态
 */
public class LoginSmrzStatus {

	private int user_status; // 实名认证入口
	private int pay_status; // 登录成功后是否能支付

	public int getPay_status() {
		return pay_status;
	}

	public int getUser_status() {
		return user_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}

	@Override
	public String toString() {
		return "LoginSmrzStatus{" + "user_status=" + user_status
				+ ", pay_status=" + pay_status + '}';
	}
}
