/*
 * Connection settings made of a url string and three ints. An instance is built either empty and
 * then filled by the setters, or all at once through the four-argument constructor.
 */
package com.daltabex.plugin.bean;

public class SocketInfo {

	private String url;
	private int heart_time; // 心跳时间
	/**
	 * Plain int with no range check, so a value outside the port range 0 to 65535 is stored as
	 * given.
	 */
	private int hostport;
	private int status;

	public SocketInfo() {
		super();
	}

	public int getHeart_time() {
		return heart_time;
	}

	public int getHostport() {
		return hostport;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

	public void setHeart_time(int heart_time) {
		this.heart_time = heart_time;
	}

	public void setHostport(int hostport) {
		this.hostport = hostport;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "SocketInfo [url=" + url + ", heart_time=" + heart_time
				+ ", hostport=" + hostport + ", status=" + status + "]";
	}

	/**
	 * Arguments follow declaration order; heart_time, hostport and status are all ints, so
	 * swapping two of them compiles without any warning.
	 */
	public SocketInfo(String url, int heart_time, int hostport, int status) {
		super();
		this.url = url;
		this.heart_time = heart_time;
		this.hostport = hostport;
		this.status = status;
	}

}
