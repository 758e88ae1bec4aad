/*
 * Request payload that ties a Message object to a user id and a bottle id. The three fields are
 * set independently, and nothing checks that the message matches the bottle.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Message;

public class MessageRequest extends RequestBase {

	private String user_id;
	private String bottle_id;
	private Message message;

	public String getBottleId() {
		return bottle_id;
	}

	public Message getMessage() {
		return message;
	}

	public String getUserId() {
		return user_id;
	}

	public void setBottleId(String bottleId) {
		bottle_id = bottleId;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}

}
