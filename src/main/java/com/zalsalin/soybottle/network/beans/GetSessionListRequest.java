/*
 * Request payload with a user id and a server time, stored as given, with no default for empty
 * values.
 */
package com.zalsalin.soybottle.network.beans;

public class GetSessionListRequest extends RequestBase {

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
