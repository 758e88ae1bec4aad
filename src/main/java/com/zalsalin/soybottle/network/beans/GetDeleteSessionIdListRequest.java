/*
 * Request payload with a user id and a server time that never holds an empty string.
 */
package com.zalsalin.soybottle.network.beans;

import android.text.TextUtils;

public class GetDeleteSessionIdListRequest extends RequestBase {

	private String user_id;
	private String server_time;

	public String getServerTime() {
		return server_time;
	}

	public String getUserId() {
		return user_id;
	}

	public void setServerTime(String serverTime) {
		// TextUtils.isEmpty is true for null and for "", so either becomes "0"; for example, null
		// gives "0" and "1400" stays "1400".
		server_time = (TextUtils.isEmpty(serverTime)) ? "0" : serverTime;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}

}
