/*
 * Request payload that carries a user id and a Position on top of what RequestBase holds, exposed
 * through plain getters and setters.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Position;

public class ThrowableRequest extends RequestBase {
	private String user_id;
	private Position position;
	
	public Position getPosition() {
		return position;
	}
	public String getUserId() {
		return user_id;
	}
	public void setPosition(Position position) {
		this.position = position;
	}
	public void setUserId(String userId) {
		this.user_id = userId;
	}
}
