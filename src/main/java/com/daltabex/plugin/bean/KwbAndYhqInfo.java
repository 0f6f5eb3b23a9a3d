/*
 * Pairs an int kwb with a list of YouhuiQuan and a separate count yhq_num. Nothing ties yhq_num to
 * the list size, so the two can differ when each is set on its own.
 */
package com.daltabex.plugin.bean;

import java.util.List;

public class KwbAndYhqInfo {

	private int kwb;
	private int yhq_num;
	private List<YouhuiQuan> yhq;

	public int getKwb() {
		return kwb;
	}

	public List<YouhuiQuan> getYhq() {
		return yhq;
	}

	public int getYhq_num() {
		return yhq_num;
	}

	public void setKwb(int kwb) {
		this.kwb = kwb;
	}

	public void setYhq(List<YouhuiQuan> yhq) {
		this.yhq = yhq;
	}

	public void setYhq_num(int yhq_num) {
		this.yhq_num = yhq_num;
	}

	@Override
	public String toString() {
		return "KwbAndYhqInfo{" + "kwb=" + kwb + ", yhq_num=" + yhq_num
				+ ", yhq=" + yhq + '}';
	}

}
