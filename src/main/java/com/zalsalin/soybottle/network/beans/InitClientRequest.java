/*
 * Request payload that pairs a user id with a Device object, both stored as given.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Device;

public class InitClientRequest extends RequestBase {
	private String user_id;
	private Device device;

	public Device getDevice() {
		return device;
	}

	public String getUserId() {
		return user_id;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
}
