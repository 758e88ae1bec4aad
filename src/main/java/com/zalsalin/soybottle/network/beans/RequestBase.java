/*
 * Abstract base for every request payload; it holds per-request bookkeeping beside each subclass's
 * own fields. All of its fields are transient, so serializers that honor the modifier emit only
 * the subclass fields. It keeps the header prefix, target URL, response type, the Handler to
 * notify, the model Class, the parsed response object and a retry count, each with a plain getter
 * and setter.
 */
package com.zalsalin.soybottle.network.beans;

import android.os.Handler;

public abstract class RequestBase {
	/**
	 * Starts as "params=" for every instance and changes only through setHeader.
	 */
	private transient String header = "params=";

	/* response类型 */
	private transient int responseType;
	/* 请求url */
	private transient String url;
	/* 完成发送后回调后的操作 */
	private transient Handler handler;
	/* model定义 */
	private transient Class<?> clazz;
	/* json解析后的对象 */
	private transient Object response;
	/* 可以重试消息次数 */
	private transient int retryTimes;

	public Class<?> getClazz() {
		return clazz;
	}

	public Handler getHandler() {
		return handler;
	}

	public String getHeader() {
		return header;
	}

	public Object getResponse() {
		return response;
	}

	public int getResponseType() {
		return responseType;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public String getUrl() {
		return url;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
