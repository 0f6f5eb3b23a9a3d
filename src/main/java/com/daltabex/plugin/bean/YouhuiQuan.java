/*
 * One coupon record: two int amounts, id and userid strings, an activetime long, status and type
 * ints, and a chooseFlag boolean. chooseFlag starts false and is read through isChooseFlag instead
 * of a get-prefixed getter.
 */
package com.daltabex.plugin.bean;

public class YouhuiQuan {

	private long activetime;
	/**
	 * limit_money and money are separate ints with no check between them, so money can exceed
	 * limit_money if set that way.
	 */
	private int limit_money;// 满减的面值
	private int money;// 减的面值
	private String id;// 优惠券id
	private int status;
	private int type;// 优惠券类型
	private String userid;// 用户id
	private boolean chooseFlag;

	public long getActivetime() {
		return activetime;
	}

	public String getId() {
		return id;
	}

	public int getLimit_money() {
		return limit_money;
	}

	public int getMoney() {
		return money;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isChooseFlag() {
		return chooseFlag;
	}

	public void setActivetime(long activetime) {
		this.activetime = activetime;
	}

	public void setChooseFlag(boolean chooseFlag) {
		this.chooseFlag = chooseFlag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLimit_money(int limit_money) {
		this.limit_money = limit_money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// Quotes limit_money and money even though they are ints, for example limit_money='100'.
		// Every field is printed, including chooseFlag.
		return "YouhuiQuan{" + "activetime=" + activetime + ", limit_money='"
				+ limit_money + '\'' + ", money='" + money + '\'' + ", id='"
				+ id + '\'' + ", status=" + status + ", type=" + type
				+ ", userid='" + userid + '\'' + ", chooseFlag=" + chooseFlag
				+ '}';
	}
}
