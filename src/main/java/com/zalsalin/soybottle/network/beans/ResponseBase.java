/*
 * Base for every response payload, holding the status, message and server time that each subclass
 * inherits. It also defines preprocessing as an empty hook. Subclasses override that hook to
 * post-process their parsed contents.
 */
package com.zalsalin.soybottle.network.beans;

public class ResponseBase {
	/* 状态0:成功 ，其他：失败代码 */
	private String status;
	/* 服务器返回消息,可以直接提示用户 */
	private String message;
	/* 请求时刻的服务器时间戳 */
	private String server_time;

	public String getServerTime() {
		return server_time;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return message;
	}

	/**
	 * Does nothing by default, so response types that don't override it need no extra work.
	 */
	public void preprocessing() {

	}

	public void setServerTime(String serverTime) {
		server_time = serverTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusMessage(String statusMessage) {
		message = statusMessage;
	}
}
