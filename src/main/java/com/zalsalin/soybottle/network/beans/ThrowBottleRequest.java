/*
 * Request payload that pairs a Bottle object with the user id of the sender, both stored as given.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Bottle;

public class ThrowBottleRequest extends RequestBase {
	private Bottle bottle;
	private String user_id;

	public Bottle getBottle() {
		return bottle;
	}

	public String getUserId() {
		return user_id;
	}

	public void setBottle(Bottle bottle) {
		this.bottle = bottle;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
}
