/*
 * Request payload that pairs one bottle id with the acting user's id, both stored without
 * validation.
 */
package com.zalsalin.soybottle.network.beans;

public class PickBottleRequest extends RequestBase {

	private String user_id;
	private String bottle_id;

	public String getBottleId() {
		return bottle_id;
	}

	public String getUserId() {
		return user_id;
	}

	public void setBottleId(String bottleId) {
		bottle_id = bottleId;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}

}
