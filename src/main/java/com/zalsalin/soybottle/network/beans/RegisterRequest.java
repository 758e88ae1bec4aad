/*
 * Request payload with a user id, a mac id and a User object. It matches LoginRequest except that
 * it has no Device field.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.User;

public class RegisterRequest extends RequestBase {
	private String user_id;
	private String mac_id;
	private User user;

	public String getMacId() {
		return mac_id;
	}

	public User getUser() {
		return user;
	}

	public String getUserId() {
		return user_id;
	}

	public void setMacId(String macId) {
		mac_id = macId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}

}
