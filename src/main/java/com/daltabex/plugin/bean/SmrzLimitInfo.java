/*
 * Wraps a single int, surplus_duration, which stays 0 until its setter runs; no range check
 * applies.
 */
package com.daltabex.plugin.bean;

public class SmrzLimitInfo {

	// 限制剩余时长
	private int surplus_duration;

	public int getSurplus_duration() {
		return surplus_duration;
	}

	public void setSurplus_duration(int surplus_duration) {
		this.surplus_duration = surplus_duration;
	}
}
