/*
 * Response that wraps a single User, whose photo count is processed through the preprocessing
 * hook.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.User;

public class GetUserInfoResponse extends ResponseBase {
	private User user;

	public User getUser() {
		return user;
	}

	/**
	 * Expects user to be set; a response without one throws NullPointerException here.
	 */
	@Override
	public void preprocessing() {
		user.cutPhotosCount();
	}

	public void setUser(User user) {
		this.user = user;
	}

}
