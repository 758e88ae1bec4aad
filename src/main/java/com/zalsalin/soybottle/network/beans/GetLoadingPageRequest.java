/*
 * Request payload with a user id and a server time. Unlike GetDeleteSessionIdListRequest, an empty
 * or null time is stored unchanged.
 */
package com.zalsalin.soybottle.network.beans;

public class GetLoadingPageRequest extends RequestBase {
	private String user_id;
	private String server_time;
	
	public String getServerTime() {
		return server_time;
	}
	public String getUserId() {
		return user_id;
	}
	public void setServerTime(String serverTime) {
		server_time = serverTime;
	}
	public void setUserId(String userId) {
		user_id = userId;
	}
	
}
