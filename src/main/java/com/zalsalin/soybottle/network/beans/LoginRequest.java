/*
 * Request payload with a user id, a mac id, a Device and a User. Like the other beans, it stores
 * references as given with no checks, so any field may be null when the request is built.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Device;
import com.zalsalin.soybottle.storage.beans.User;

/**
 * Same shape as RegisterRequest, plus a Device field.
 */
public class LoginRequest extends RequestBase {
	private String user_id;
	private String mac_id;
	private Device device;
	private User user;

	public Device getDevice() {
		return device;
	}

	public String getMacId() {
		return mac_id;
	}

	public User getUser() {
		return user;
	}

	public String getUserId() {
		return user_id;
	}

	public void setDevice(Device device) {
		this.device = device;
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
