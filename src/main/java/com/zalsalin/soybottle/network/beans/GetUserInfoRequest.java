/*
 * Request payload with the caller's user id and the id of the user being queried, two separate
 * fields that may differ.
 */
package com.zalsalin.soybottle.network.beans;

public class GetUserInfoRequest extends RequestBase {
	private String user_id;
	private String query_user_id;
	
	public String getQueryUserId() {
		return query_user_id;
	}
	public String getUserId() {
		return user_id;
	}
	public void setQueryUserId(String queryUserId) {
		query_user_id = queryUserId;
	}
	public void setUserId(String userId) {
		user_id = userId;
	}
	
	
}
