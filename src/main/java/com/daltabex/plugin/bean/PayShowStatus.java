/*
 * Three int switches that all start at SHOW. A freshly built object reports 1 for wx, zfb and yl
 * until setters store other values.
 */
package com.daltabex.plugin.bean;

public class PayShowStatus {

	/**
	 * Public, so callers can compare getter results against this name instead of a bare 1.
	 */
	public static final int SHOW = 1; // 显示
	private int wx = SHOW;
	private int zfb = SHOW;
	private int yl = SHOW;

	public int getWx() {
		return wx;
	}

	public int getYl() {
		return yl;
	}

	public int getZfb() {
		return zfb;
	}

	public void setWx(int wx) {
		this.wx = wx;
	}

	public void setYl(int yl) {
		this.yl = yl;
	}

	public void setZfb(int zfb) {
		this.zfb = zfb;
	}

	@Override
	public String toString() {
		return "PayShowStatus [wx=" + wx + ", yl=" + yl + ", zfb=" + zfb + "]";
	}

}
