/*
 * Two string fields with plain accessors; toString prints both values as stored, each in single
 * quotes.
 */
package com.daltabex.plugin.bean;

public class SmrzInfo {

	private String idname;
	private String idcard;

	public String getIdcard() {
		return idcard;
	}

	public String getIdname() {
		return idname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIdname(String idname) {
		this.idname = idname;
	}

	@Override
	public String toString() {
		return "SmrzInfo{" + "idname='" + idname + '\'' + ", idcard='" + idcard
				+ '\'' + '}';
	}
}
