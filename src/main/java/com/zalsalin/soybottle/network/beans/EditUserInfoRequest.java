/*
 * Request payload for editing a user's info: user id, mac id, a User object and a nickname. The
 * nickname is stored encoded through StringCodec and decoded again when read.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.utils.StringCodec;

public class EditUserInfoRequest extends RequestBase {
	private String user_id;
	private String mac_id;
	private User user;
	/* 昵称 */
	private String user_name;

	public String getMacId() {
		return mac_id;
	}

	public User getUser() {
		return user;
	}

	public String getUserId() {
		return user_id;
	}

	/**
	 * The null guard lets an unset nickname read back as null rather than being passed to the
	 * decoder.
	 */
	public String getUserName() {
		return user_name == null ? null : StringCodec.decode(user_name);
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

	/**
	 * Encodes on the way in, so the field always holds the encoded form that getUserName reverses.
	 */
	public void setUserName(String userName) {
		user_name = StringCodec.encode(userName);
	}
}
