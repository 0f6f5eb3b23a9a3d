/*
 * Holds two strings, cardid and cardnumber, with the implicit constructor only; both stay null
 * until their setters run.
 */
package com.daltabex.plugin.bean;

/**
 * 领取礼包对应的卡密信息
 */
public class GiftNumberInfo {

	private String cardid;
	private String cardnumber;

	public String getCardid() {
		return cardid;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

}
