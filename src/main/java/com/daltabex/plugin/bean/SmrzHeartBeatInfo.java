/*
 * Holds an int is_open and a long heart_time. heart_time is returned exactly as stored, with no
 * unit conversion, and reads 0 when unset.
 */
package com.daltabex.plugin.bean;

public class SmrzHeartBeatInfo {

	private int is_open;
	private long heart_time;

	public long getHeart_time() {
		return heart_time;
	}

	public int getIs_open() {
		return is_open;
	}

	public void setHeart_time(long heart_time) {
		this.heart_time = heart_time;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	@Override
	public String toString() {
		return "SmrzHeartBeatInfo{" + "heart_time=" + heart_time + ", is_open="
				+ is_open + '}';
	}
}
